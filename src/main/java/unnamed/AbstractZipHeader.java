/*
 * Holds the per-entry metadata that ZIP headers carry, such as sizes, CRC-32, offsets, name, extra
 * data and the zip4j compression and encryption methods, as public fields that are also reachable
 * through plain getters and setters. Nothing here validates or links the fields: whoever reads or
 * writes a header fills them in and keeps them consistent, for example fileNameLength against
 * fileName or encrypted against encryptionMethod. Equality depends on the file name alone, so two
 * headers for the same path compare equal even when every other field differs.
 */
package unnamed;

import java.util.List;

import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public abstract class AbstractZipHeader extends ZipHeaderBase {
  /**
   * Numeric and boolean fields start at zero or false, and most reference fields start at null, so
   * a fresh header reads as an empty entry until it is populated.
   */
  public int versionNeeded = 0;
  public boolean encrypted = false;
  public int fileNameLength = 0;
  public byte[] extraData;
  public long compressedSize = 0;
  public long fileOffset = 0;
  public long uncompressedSize = 0;
  public String fileName;
  public int diskNumberStart = 0;
  public long crc32 = 0;
  public DataDescriptor dataDescriptor;
  public boolean dataDescriptorAvailable;
  public boolean splitArchive;
  public boolean directory;
  /**
   * Left null until set; unlike encryptionMethod it has no default value.
   */
  public CompressionMethod compressionMethod;
  /**
   * Defaults to NONE rather than null, so it holds a usable value even before the header is filled
   * in.
   */
  public EncryptionMethod encryptionMethod = EncryptionMethod.NONE;
  public AesExtraData aesExtraDataRecord;
  public List<ExtraField> extraFields;

  /**
   * Accepts any AbstractZipHeader subclass, so headers of two different concrete kinds are equal
   * when their file names match; the receiver's file name must be non-null for the comparison to
   * run.
   */
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    } else if (!(obj instanceof AbstractZipHeader)) {
      return false;
    }

    return this.getFileName().equals(((AbstractZipHeader) obj).getFileName());
  }

  public int getVersionNeeded() {
    return this.versionNeeded;
  }

  public void setVersionNeeded(int versionNeeded) {
    this.versionNeeded = versionNeeded;
  }

  public boolean isEncrypted() {
    return this.encrypted;
  }

  public void setEncrypted(boolean encrypted) {
    this.encrypted = encrypted;
  }

  public int getFileNameLength() {
    return this.fileNameLength;
  }

  public void setFileNameLength(int fileNameLength) {
    this.fileNameLength = fileNameLength;
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public boolean isDirectory() {
    return this.directory;
  }

  public void setDirectory(boolean directory) {
    this.directory = directory;
  }

  public byte[] getExtraData() {
    return this.extraData;
  }

  public void setExtraData(byte[] extraData) {
    this.extraData = extraData;
  }

  public long getCompressedSize() {
    return this.compressedSize;
  }

  public void setCompressedSize(long compressedSize) {
    this.compressedSize = compressedSize;
  }

  public long getFileOffset() {
    return this.fileOffset;
  }

  public void setFileOffset(long fileOffset) {
    this.fileOffset = fileOffset;
  }

  public long getUncompressedSize() {
    return this.uncompressedSize;
  }

  public void setUncompressedSize(long uncompressedSize) {
    this.uncompressedSize = uncompressedSize;
  }

  public CompressionMethod getCompressionMethod() {
    return this.compressionMethod;
  }

  public void setCompressionMethod(CompressionMethod compressionMethod) {
    this.compressionMethod = compressionMethod;
  }

  public long getCrc32() {
    return this.crc32;
  }

  public void setCrc32(long crc32) {
    this.crc32 = crc32;
  }

  public int getDiskNumberStart() {
    return this.diskNumberStart;
  }

  public void setDiskNumberStart(int diskNumberStart) {
    this.diskNumberStart = diskNumberStart;
  }

  public DataDescriptor getDataDescriptor() {
    return this.dataDescriptor;
  }

  public void setDataDescriptor(DataDescriptor dataDescriptor) {
    this.dataDescriptor = dataDescriptor;
  }

  public boolean isDataDescriptorAvailable() {
    return this.dataDescriptorAvailable;
  }

  public void setDataDescriptorAvailable(boolean dataDescriptorAvailable) {
    this.dataDescriptorAvailable = dataDescriptorAvailable;
  }

  public AesExtraData getAesExtraDataRecord() {
    return this.aesExtraDataRecord;
  }

  public void setAesExtraDataRecord(AesExtraData aesExtraDataRecord) {
    this.aesExtraDataRecord = aesExtraDataRecord;
  }

  public EncryptionMethod getEncryptionMethod() {
    return this.encryptionMethod;
  }

  public void setEncryptionMethod(EncryptionMethod encryptionMethod) {
    this.encryptionMethod = encryptionMethod;
  }

  public boolean isSplitArchive() {
    return this.splitArchive;
  }

  public void setSplitArchive(boolean splitArchive) {
    this.splitArchive = splitArchive;
  }

  public List<ExtraField> getExtraFields() {
    return this.extraFields;
  }

  public void setExtraFields(List<ExtraField> extraFields) {
    this.extraFields = extraFields;
  }
}
