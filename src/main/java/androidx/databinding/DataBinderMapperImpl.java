package androidx.databinding;

/** The app's merged mapper that DataBindingUtil instantiates: every module mapper, each with its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.rentetia.active.DataBinderMapperImpl());
    addMapper(new com.rentetia.ad.DataBinderMapperImpl());
    addMapper(new com.rentetia.baselibrary.DataBinderMapperImpl());
    addMapper(new com.rentetia.cloudslice.DataBinderMapperImpl());
    addMapper(new com.rentetia.deuglog.DataBinderMapperImpl());
    addMapper(new com.rentetia.filepicker.DataBinderMapperImpl());
    addMapper(new com.rentetia.imagego.glide.DataBinderMapperImpl());
    addMapper(new com.rentetia.imagemodel.DataBinderMapperImpl());
    addMapper(new com.rentetia.libdb.DataBinderMapperImpl());
    addMapper(new com.rentetia.libdialog.DataBinderMapperImpl());
    addMapper(new com.rentetia.libthirty.DataBinderMapperImpl());
    addMapper(new com.rentetia.libuser.DataBinderMapperImpl());
    addMapper(new com.rentetia.m.group.DataBinderMapperImpl());
    addMapper(new com.rentetia.m.h5.DataBinderMapperImpl());
    addMapper(new com.rentetia.model.DataBinderMapperImpl());
    addMapper(new com.rentetia.moduleaccount.DataBinderMapperImpl());
    addMapper(new com.rentetia.moduleaide.DataBinderMapperImpl());
    addMapper(new com.rentetia.modulebase.DataBinderMapperImpl());
    addMapper(new com.rentetia.modulecloudslice.DataBinderMapperImpl());
    addMapper(new com.rentetia.modulecomment.DataBinderMapperImpl());
    addMapper(new com.rentetia.moduledevices.DataBinderMapperImpl());
    addMapper(new com.rentetia.modulemodel.DataBinderMapperImpl());
    addMapper(new com.rentetia.modulemsg.DataBinderMapperImpl());
    addMapper(new com.rentetia.moduleuser.DataBinderMapperImpl());
    addMapper(new com.rentetia.scan.DataBinderMapperImpl());
    addMapper(new com.rentetia.sdprinter.DataBinderMapperImpl());
    addMapper(new com.rentetia.sdprinter.imageprint.DataBinderMapperImpl());
    addMapper(new com.rentetia.sdpriter.DataBinderMapperImpl());
    addMapper(new com.rentetia.sdpriter.moon.DataBinderMapperImpl());
    addMapper(new com.rentetia.sdpriter.parkingsign.DataBinderMapperImpl());
    addMapper(new com.rentetia.tag.DataBinderMapperImpl());
    addMapper(new com.rentetia.weights.DataBinderMapperImpl());
  }
}
