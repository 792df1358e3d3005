/*
 * Encoder singleton for an image detection event. Its static block builds field descriptors named
 * errorCode, isColdCall, imageInfo and detectorOptions, tagged 1 to 4 in that order. encode casts
 * its two arguments to the event and to a DataEncoderContext.
 */
package unnamed;

import java.io.IOException;

public final class ImageDetectionEventEncoder implements Encoder {
    public static final ImageDetectionEventEncoder a = new ImageDetectionEventEncoder();

    static {
        // Each descriptor pairs a field name with an integer tag that IntTagBuilder builds.
        FieldDescriptor.FieldDescriptorBuilder errorCode = FieldDescriptor.builder("errorCode");
        IntTagBuilder errorCodeTag = new IntTagBuilder();
        errorCodeTag.setTag(1);
        errorCode.withTag(errorCodeTag.build()).build();
        FieldDescriptor.FieldDescriptorBuilder isColdCall = FieldDescriptor.builder("isColdCall");
        IntTagBuilder isColdCallTag = new IntTagBuilder();
        isColdCallTag.setTag(2);
        isColdCall.withTag(isColdCallTag.build()).build();
        FieldDescriptor.FieldDescriptorBuilder imageInfo = FieldDescriptor.builder("imageInfo");
        IntTagBuilder imageInfoTag = new IntTagBuilder();
        imageInfoTag.setTag(3);
        imageInfo.withTag(imageInfoTag.build()).build();
        FieldDescriptor.FieldDescriptorBuilder detectorOptions = FieldDescriptor.builder("detectorOptions");
        IntTagBuilder detectorOptionsTag = new IntTagBuilder();
        detectorOptionsTag.setTag(4);
        detectorOptions.withTag(detectorOptionsTag.build()).build();
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        ImageDetectionEvent event = (ImageDetectionEvent) obj;
        DataEncoderContext context = (DataEncoderContext) obj2;
        throw null;
    }
}
