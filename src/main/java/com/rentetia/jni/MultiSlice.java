package com.rentetia.jni;

import android.os.Message;
import android.util.Log;

import com.rentetia.mainjni.ISliceListener;

/**
 * Slicing scene editor that forwards native events to ISliceListener.
 */
public class MultiSlice extends NativeObject implements EventDispatcher {

    private final String TAG = "MultiSlice";
    private final ISliceListener mSliceListener;

    //操作类型
    public static int VIEWER_OPERATE_MODE_IDLE      = 0;//空闲
    public static int VIEWER_OPERATE_MODE_TRANSLATE = 1;//平移
    public static int VIEWER_OPERATE_MODE_SCALE     = 2;//缩放
    public static int VIEWER_OPERATE_MODE_ROTATE    = 3;//旋转
    public static int VIEWER_OPERATE_MODE_DRILL     = 4;//打孔
    public static int VIEWER_OPERATE_MODE_LAY       = 5;//支撑编辑
    public static int VIEWER_OPERATE_MODE_HOLLOW    = 6;//镂空挖孔

    //加载模型的状态
    public static int MODEL_STATE_IDLE      = 0;//空闲
    public static int MODEL_STATE_WAIT      = 1;//等待
    public static int MODEL_STATE_LOADING   = 2;//加载
    public static int MODEL_STATE_FAILED    = 3;//失败
    public static int MODEL_STATE_SMALL     = 4;//模型小于最小支持的模型尺寸
    public static int MODEL_STATE_LARGE     = 5;//模型大于最大支持的模型尺寸
    public static int MODEL_STATE_LAYOUT    = 6;//模型没有摆放在工作台内
    public static int MODEL_STATE_SUCCESS   = 7;//加载成功

    /**
     * The listener is set before native setup, so events raised during setup or attach can reach
     * it.
     */
    public MultiSlice(MultiTouchViewer viewer, ISliceListener listener) {
        mSliceListener = listener;
        nativeSetup();
        attachViewer(viewer);
    }

    public void attachViewer(MultiTouchViewer viewer) {
        nativeAttachViewer(viewer);
    }

    @Override
    public void onMessage(Message msg) {
        // With no listener, every event is dropped, including progress events.
        if (mSliceListener == null) {
            return;
        }

        // Each what code maps to one listener call. Codes not listed here are ignored.
        if(msg.what == 0) {//加载完成
            Log.i(TAG, String.format("模型状态 msg =  %d, Arg1 %d, Arg2 %d", msg.what, msg.arg1, msg.arg2));
            // The arguments are swapped: arg2 is passed first and arg1 second. Load progress and
            // hollow progress (207) use the same order.
            mSliceListener.loadFileComplete(msg.arg2, msg.arg1);
        } else if(msg.what == 1) {//加载进度
            Log.i(TAG, String.format("加载进度 msg = %d, Arg1 %d, Arg2 %d", msg.what, msg.arg1, msg.arg2));
            mSliceListener.loadFileProgress(msg.arg2, msg.arg1);
        } else if(msg.what == 206) {
            mSliceListener.drillResult(msg.arg1, msg.arg2);
        } else if(msg.what == 207) {
            // Hollow progress always passes null as the third argument.
            mSliceListener.hollowProgress(msg.arg2, msg.arg1, null);
        } else if(msg.what == 100) { //整个场景进行模型排布的结果
            // The listener receives true exactly when arg1 is 0.
            mSliceListener.modelLayout(msg.arg1 == 0);
        } else if(msg.what == 101) { //退出克隆状态
            mSliceListener.cloneModels(msg.arg1, msg.arg2);
        } else if(msg.what == 102) { //克隆进度回调
            Log.i(TAG, String.format("MultiSlice Clone Progress [%d]", msg.arg1));
            mSliceListener.cloneProgress(msg.arg1);
        } else if(msg.what == 103) { //克隆完成
            // Completion is reported through cloneProgress with the fixed value 101, separate from
            // the progress events of code 102.
            mSliceListener.cloneProgress(101);
        } else if(msg.what == 200) {//拾取模型
            // The second argument is true only when arg2 equals 1.
            mSliceListener.pickModel(msg.arg1, msg.arg2 == 1);
        } else if(msg.what == 201) {//模型平移完成
            mSliceListener.translateComplete();
        } else if(msg.what == 202) {//是否可以重置
            mSliceListener.modelEnableReset();
        } else if(msg.what == 203) {
            // Codes 203 and 204 both call autoLayout, with false and true respectively.
            mSliceListener.autoLayout(false);
        } else if(msg.what == 204) {
            mSliceListener.autoLayout(true);
        }
    }

    private native void nativeSetup();

    public native void nativeRelease();

    public native void changePrinter(String type, float printer_x, float printer_y, float printer_z);

    private native void nativeAttachViewer(MultiTouchViewer viewer);

    /**加载并排布模型等待显示
     * @param modelPath 模型文件路径
     * */
    public native int appendModel(String modelPath);

    /**加载指定ID的模型
     * @param modelID 模型ID
     * */
    public native void loadModel(int modelID);

    /**设置视图方向
     * @param directionClickNum 视图ID
     * */
    public native void setViewDirection(int directionClickNum, int nb);

    /**设置预览图的背景色
     * @param colors 颜色
     * */
    public native void setBackColor(float[] colors);

    /**设置预览图的模型色
     * @param colors 模型色
     * */
    public native void setPreviewColor(float[] colors);

    /**激活指定的模型IDs
     * @param modelIds 模型ID集合
     * */
    public native void selectModelsOn(int[] modelIds);

    /**激活除去指定模型IDs的所有模型
     * @param modelIds 模型ID集合
     * */
    public native void selectModelsOnExcludly(int[] modelIds);

    /**取消激活指定的模型IDs
     * @param modelIds 模型ID集合
     * */
    public native void selectModelsOff(int[] modelIds);

    /**取消激活除去指定模型IDs的所有模型
     * @param modelIds 模型ID集合
     * */
    public native void selectModelsOffExcludly(int[] modelIds);

    /**设置整体(所有被激活的模型)模型上的X轴和Y轴的平移
     * @param dx 整体在X轴上平移的位置
     * @param dy 整体在Y轴上平移的位置
     * */
    public native void setCurrentTranslates(float dx, float dy);

    /**设置选中模型的旋转角度
     * @param modelID 模型ID
     * @param angle 角度
     * */
    public native void applySelectRotate(int modelID, float angle);

    /**设置选中模型的缩放比
     * @param modelID 模型ID
     * @param scale 比例
     * */
    public native void applySelectScale(int modelID, float scale);

    /**
     * 设置选中模型在X轴、Y轴和Z轴对应的缩放比
     * */
    public native void applySelectScalePercent(float xAxisX, float yAxisY, float zAxisZ);

    /**设置选中模型在X轴、Y轴和Z轴对应的大小值
     * */
    public native void applySelectScaleSize(float sizeX, float sizeY, float sizeZ);

    /**自动排列模型
     * */
    public native void autoLayout();

    /**居中选中的模型
     * */
    public native void centerSelectSModels();

    /**重置所有模型的平移、旋转和缩放属性
     * */
    public native void resetAllSModels();

    /**批量克隆被选中的模型，并取消选中
     * @param cloneNum 克隆个数
     * */
    public native void cloneSelectSModels(int cloneNum);

    /**最大能克隆的模型个数
     * */
    public native int cloneMaximum();

    /**全选所有的有效模型
     * */
    public native void selectAllModels();

    /**清空所有的被选中的模型
     * */
    public native void unselectAllModels();

    /**隐藏选中的模型，并取消选中
     * */
    public native void hideSelectSModels();

    /**隐藏超出边界的模型
     * */
    public native void hideOutsideSModels();

    /**内部可用的模型ID集合
     * */
    public native int[] getInsideModelIDs();

    /**激活的模型ID集合
     * */
    public native int[] getSelectModelIDs();

    /**激活模型的个数
     * */
    public native int selectionNum();

    /**所有激活模型的尺寸
     * */
    public native float[] getAllSModelsSize();

    /**确认打孔
     * */
    public native void ensureDrill();

    /**重置平移操作的回退状态，即回到场景刚加载的平移状态
     * */
    public native void resetSelectSModelsTranslate();

    /**有任意被激活的模型能重置平移
     * */
    public native boolean hasAnySelectTranslateToReset();

    /**是否有模型需要缩放
     * */
    public native boolean haveModelsNeedScale();

    /**重置旋转操作的回退状态
     * */
    public native void resetSelectSModelsRotate();

    /**有任意的激活模型能重置旋转
     * */
    public native boolean hasAnySelectRotateToReset();

    /**整个场景是否有可重置的操作
     * */
    public native boolean hasAnyToReset();

    /**
     * 重置缩放的回退状态，需要对模型进行重新缩放
     * */
    public native void resetSelectSModelsScale();

    /**有任意的激活模型能重置缩放
     * */
    public native boolean hasAnySelectScaleToReset();

    /**上一步布局
     * */
    public native void layUndoOneStep();

    /**所有布局回到最初的状态
     * */
    public native void layUndoAllSteps();

    /**下一步布局
     * */
    public native void layNext();

    /**是否有布局上一步
     * */
    public native boolean hasLayUndo();

    /**设置支撑的颜色
     * @param colors 支撑颜色
     * */
    public native void setSupportColor(float[] colors);

    /**设置生成支撑的阈值
     * @param angle 角度阈值
     * */
    public native void setSupportAngle(float angle);

    /**获取模型的尺寸范围
     * @return 返回模型尺寸范围
     * */
    public native MSRangeVector getCurrentScaleRange(boolean flag);

    /**获取模型的当前尺寸尺寸
     * @return 返回模型当前尺寸
     * */
    public native MSRangeVector getCurrentScaleValue(boolean flag);

    /**获取模型的位置集合
     * @return 模型位置集合
     * */
    public native float[] getTranslatesValues();

    /**设置被选中模型调平的状态
     * @param isAdjust 是否调平
     * */
    public native void setAdjustSModel(boolean isAdjust);

    /**调平小于最小模型尺寸的模型
     * @param modelID 模型ID
     * */
    public native void adjustSmallSModel(int modelID);

    /**调平大于最大模型尺寸的模型
     * @param modelID 模型ID
     * */
    public native void adjustLargeSModel(int modelID);

    /**获取模型的尺寸大小
     * @param modelID 模型ID
     * @return 返回模型尺寸范围
     * */
    public native float[] getSModelSize(int modelID);

    /**获取模型在工作台上的状态
     * @param modelID 模型ID
     * */
    public native int getSModelState(int modelID);

    public native void previewForPhotoModel();

    /**检查模型是否都在打印范围内
     * */
    public native boolean checkSModelsRange();

    /**获取模型的变换矩阵
     * @param modelID 模型ID
     * @return 返回模型矩阵
     * */
    public native float[] getModelMatrix(int modelID);

    /**设置模型的可见性
     * @param modelID 模型ID
     * @param show 是否可见
     * */
    public native void setVisibility(int modelID, boolean show);

    /**进入预览状态
     * */
    public native void viewPreviewState();

    /**回到切片状态
     * */
    public native void viewSliceState();

    /**当前场景是否可以镂空
     * */
    public native boolean canHollow();

    /**当前场景是否可以重置镂空
     * */
    public native boolean canHollowReset();

    /**设置镂空打印的壳体厚度
     * @param th 壳体厚度
     * */
    public native void setHollowThickness(float th);

    /**设置镂空打印的支撑类型
     * @param fType 支撑类型
     * */
    public native void setHollowFillType(int fType);

    /**设置镂空打印的支撑间距
     * @param gRatio  蜂窝间距
     * */
    public native void setHollowFillGridRatio(float gRatio);

    /**镂空打印厚度的最小值
     * */
    public native float minHollowThickness();

    /**镂空打印厚度的最大值
     * */
    public native float maxHollowThickness();

    public native void setFDMSkirt(boolean skirt);

    /**启动镂空挖孔动画
     * */
    public native void startHollowAnimation(int nIndex);

    /**执行镂空
     * */
    public native void hollow();

    /**删除镂空挖孔
     * */
    public native void resetHollow();

    /**某一个模型是否已经被镂空挖孔
     * */
    public native boolean hollowed(int nIndex);

    public native void setDLPSupport(boolean dlp);

    /**设置打孔数目
     * @param count 打孔数目
     * */
    public native void setDrillCount(int count);

    /**设置打孔半径
     * @param radius 打孔半径
     * */
    public native void setDrillRadius(float radius);

    /**设置打孔深度
     * @param depth 打孔深度
     * */
    public native void setDrillDepth(float depth);

    /**回退到上一步孔制作状态
     * */
    public native void drillUndoOneStep();

    /**重做到下一步孔制作状态
     * */
    public native void drillRedoOneStep();

    /**退出钻孔状态
     * */
    public native void cancelDrill();

    /**调转到下一个挖孔制作的模型
     * */
    public native void drillNext();

    /**是否有上一步打孔状态
     * */
    public native boolean hasDrillUndo();

    /**是否有下一步打孔状态
     * */
    public native boolean hasDrillRedo();

    /**设置操作模式
     * @param op 操作模式，见 VIEWER_OPERATE_MODE_*
     * */
    public native void setOperateMode(int op);

    /**设置打孔模式，Drill：是否是单层打孔状态
     * @param onlyOneLayer 是否是单层打孔
     * */
    public native void setDrillOnlyOneLayer(boolean onlyOneLayer);

    /**获取孔制作参数
     * @param nIndex 模型ID
     * @param drillIndex  当前打孔的个数Index
     * @return 返回DrillParam对象
     * */
    public native DrillParam getDrillParam(int nIndex, int drillIndex);

    /**获取孔制作成功的个数
     * @param nIndex 模型ID
     * @return 返回制作个数
     * */
    public native int getDrillParamsCount(int nIndex);

    /**获取镂空挖孔参数
     * @param nIndex 模型ID
     * @return 返回HollowParam对象
     * */
    public native HollowParam getHollowParam(int nIndex);
}
