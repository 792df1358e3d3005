package unnamed

/**
 * Upload helper that IotClient holds; IotClient only creates it.
 */
class OssUploader
