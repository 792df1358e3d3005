package unnamed

/** Where the picker stores a captured photo: public or not, the FileProvider authority (the manifest's provider), the folder. */
typealias FileProviderConfig = com.zhihu.matisse.internal.entity.CaptureStrategy
