package androidx.databinding;

/**
 * The app's merged mapper that DataBindingUtil instantiates: every module mapper, each with its dependencies,
 * added by package (the form the data-binding compiler writes for feature modules), so a module whose mapper is
 * not in the build yet is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper("com.rentetia.active");
    addMapper("com.rentetia.ad");
    addMapper("com.rentetia.baselibrary");
    addMapper("com.rentetia.cloudslice");
    addMapper("com.rentetia.deuglog");
    addMapper("com.rentetia.filepicker");
    addMapper("com.rentetia.imagego.glide");
    addMapper("com.rentetia.imagemodel");
    addMapper("com.rentetia.libdb");
    addMapper("com.rentetia.libdialog");
    addMapper("com.rentetia.libthirty");
    addMapper("com.rentetia.libuser");
    addMapper("com.rentetia.m.group");
    addMapper("com.rentetia.m.h5");
    addMapper("com.rentetia.model");
    addMapper("com.rentetia.moduleaccount");
    addMapper("com.rentetia.moduleaide");
    addMapper("com.rentetia.modulebase");
    addMapper("com.rentetia.modulecloudslice");
    addMapper("com.rentetia.modulecomment");
    addMapper("com.rentetia.moduledevices");
    addMapper("com.rentetia.modulemodel");
    addMapper("com.rentetia.modulemsg");
    addMapper("com.rentetia.moduleuser");
    addMapper("com.rentetia.scan");
    addMapper("com.rentetia.sdprinter");
    addMapper("com.rentetia.sdprinter.imageprint");
    addMapper("com.rentetia.sdpriter");
    addMapper("com.rentetia.sdpriter.moon");
    addMapper("com.rentetia.sdpriter.parkingsign");
    addMapper("com.rentetia.tag");
    addMapper("com.rentetia.weights");
  }
}
