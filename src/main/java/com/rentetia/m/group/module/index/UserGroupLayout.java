/*
 * Arranges child views in rows, overlapping each child with the one before it by pileWidth and
 * starting a new row, verticalSpace lower, when the next child would pass the right padding edge.
 * Positions are mirrored so the first child sits at the right edge and later ones run leftwards.
 * onMeasure measures every visible child and adds up row widths and heights to size the view.
 * onLayout repeats the row walk over the measured sizes to place each child. Both passes cast
 * child layout params to MarginLayoutParams, which the three generate methods guarantee.
 */
package com.rentetia.m.group.module.index;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.rentetia.m.group.R;

/**
 * 用户头像组合
 */

public class UserGroupLayout extends ViewGroup {

    public UserGroupLayout(Context context) {
        this(context, null, 0);
    }

    public UserGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both values come back in pixels; when an attribute is absent the dp default is converted
        // by dpToPx, so the fields always hold pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserGroupLayout);
        verticalSpace = ta.getDimension(R.styleable.UserGroupLayout_UserGroupLayout_vertivalSpace,dpToPx(4));//每行之间的间隙
        pileWidth = ta.getDimension(R.styleable.UserGroupLayout_UserGroupLayout_pileWidth,dpToPx(10));//相邻头像重叠的宽度
        ta.recycle();
    }

    /**
     * Pixel gap added between rows in both onMeasure and onLayout; it is only read there, so a
     * change shows on the next measure and layout pass.
     */
    public float verticalSpace;

    /**
     * Pixels taken off the running x position after a child so the next child covers this much of
     * it.
     */
    public float pileWidth;



    /**
     * dp转px
     */
    public float dpToPx(float dp) {
        // Scales by the display density, e.g. 4dp at density 2.0 gives 8px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Margin params are returned here and below so the casts in onMeasure and onLayout never see
     * plain LayoutParams.
     */
    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Full width of this view, used to mirror every x position.
        final int width = r - l;
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int lineHeight = 0;//当前行最高的子View高度
        int childCount = getChildCount();
        int indexInline = 0;
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final MarginLayoutParams lp =
                    (MarginLayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            int tempWidth = lp.leftMargin + childWidth + lp.rightMargin;//每个View实际占用的宽
            //如果累加子View占用宽度 + padding 超出了父容器宽度，换行
            if(childLeft + tempWidth + getPaddingRight() > width){
                childLeft = getPaddingLeft();
                // verticalSpace is a float, so this int compound assignment truncates the sum.
                childTop += lineHeight + verticalSpace;
                lineHeight = 0;
                indexInline = 0;
            }

            //这里要设置布局从右到左，所以left的边距要设置在右边
            int offsetLeft = lp.leftMargin;
            int offsetTop = lp.topMargin;
            // Mirrored placement: right = width - (childLeft + leftMargin), left = right -
            // measuredWidth. With width 200, no padding or margins, 40px children and pileWidth
            // 10, the first spans 160–200 and the second, at childLeft 30, spans 130–170,
            // overlapping by 10.
            child.layout(width - (offsetLeft + childLeft + child.getMeasuredWidth()), offsetTop + childTop, width - (childLeft + offsetLeft), offsetTop + childTop + child.getMeasuredHeight());

            childLeft += tempWidth;
            lineHeight = Math.max(lineHeight,lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
            indexInline ++;
            //如果不是最后一个,减掉覆盖的宽度
            if(indexInline != childCount){
                childLeft -= pileWidth;
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets a provisional size that setMeasuredDimension replaces at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        int lineWidth = 0;
        int lineHeight = 0;
        int resultHeight = 0;
        int resultWidth = 0;
        int indexInLine = 0;//一行内View的位置
        for(int i = 0; i < childCount; i++){
            final View child = getChildAt(i);
            if(child.getVisibility() == GONE){
                // A GONE last child never reaches the closing block below, so the open row is
                // added to the totals here.
                if(i == childCount - 1){
                    resultHeight += lineHeight;
                    resultWidth = Math.max(resultWidth, lineWidth);
                }
                continue;
            }
            //测量
            measureChildWithMargins(child,widthMeasureSpec,0,heightMeasureSpec,0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Available width is widthSize minus both paddings, and the overlap counts only after
            // the first child in a row. With 100px available, 40px children and pileWidth 10, rows
            // grow 40, 70, 100 (fits, since not greater), then 130 wraps.
            if(lineWidth + childWidth - (indexInLine > 0 ? pileWidth : 0) > widthSize - getPaddingLeft() - getPaddingRight()){
                resultWidth = Math.max(resultWidth, lineWidth);
                // int += float: verticalSpace is truncated into the height total.
                resultHeight += lineHeight + verticalSpace;
                lineHeight = childHeight;
                lineWidth = childWidth;
                indexInLine = 0;
            }else {
                lineWidth = indexInLine > 0 ? (int)(lineWidth + childWidth - pileWidth) : lineWidth + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            //最后一个
            if(i == childCount - 1){
                resultWidth = Math.max(lineWidth, resultWidth);
                resultHeight += lineHeight;
            }
            indexInLine ++;
        }

        // EXACTLY takes the given size; any other mode uses the content size plus padding.
        int realWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize :
                resultWidth + getPaddingLeft() + getPaddingRight();
        int realHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize :
                resultHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(realWidth, realHeight);
    }
}
