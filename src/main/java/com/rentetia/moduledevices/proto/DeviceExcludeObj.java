package com.rentetia.moduledevices.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class DeviceExcludeObj {

    private DeviceExcludeObj() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface ExclusionObjectDataOrBuilder extends MessageLiteOrBuilder {

        /**
         * @return The current.
         */
        ByteString getCurrent();

        List<ByteString> getExcludedList();

        /**
         * @return The count of excluded.
         */
        int getExcludedCount();

        ByteString getExcluded(int index);

        List<ExclusionObject> getObjectsList();

        ExclusionObject getObjects(int index);

        /**
         * 排除物品数量
         */
        int getObjectsCount();
    }

    public static final class ExclusionObjectData extends GeneratedMessageLite<ExclusionObjectData, ExclusionObjectData.Builder> implements ExclusionObjectDataOrBuilder {
        public static final int CURRENT_FIELD_NUMBER = 1;
        private ByteString current_ = ByteString.EMPTY;

        public static final int EXCLUDED_FIELD_NUMBER = 2;
        private Internal.ProtobufList<ByteString> excluded_ = emptyProtobufList();

        public static final int OBJECTS_FIELD_NUMBER = 3;
        private Internal.ProtobufList<ExclusionObject> objects_ = emptyProtobufList();

        private static volatile Parser<ExclusionObjectData> PARSER;

        private ExclusionObjectData() {
        }

        @Override
        public ByteString getCurrent() {
            return current_;
        }

        private void setCurrent(ByteString v) {
            v.getClass();
            current_ = v;
        }

        private void clearCurrent() {
            current_ = getDefaultInstance().getCurrent();
        }

        @Override
        public List<ByteString> getExcludedList() {
            return excluded_;
        }

        @Override
        public int getExcludedCount() {
            return excluded_.size();
        }

        @Override
        public ByteString getExcluded(int index) {
            return excluded_.get(index);
        }

        private void ensureExcludedIsMutable() {
            Internal.ProtobufList<ByteString> tmp = excluded_;
            if (!tmp.isModifiable()) {
                excluded_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setExcluded(
                int index, ByteString value) {
            value.getClass();
            ensureExcludedIsMutable();
            excluded_.set(index, value);
        }

        private void addExcluded(ByteString value) {
            value.getClass();
            ensureExcludedIsMutable();
            excluded_.add(value);
        }

        private void addAllExcluded(
                Iterable<? extends ByteString> values) {
            ensureExcludedIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, excluded_);
        }

        private void clearExcluded() {
            excluded_ = emptyProtobufList();
        }

        @Override
        public List<ExclusionObject> getObjectsList() {
            return objects_;
        }

        public List<? extends ExclusionObjectOrBuilder>
        getObjectsOrBuilderList() {
            return objects_;
        }

        @Override
        public ExclusionObject getObjects(int index) {
            return objects_.get(index);
        }

        public ExclusionObjectOrBuilder getObjectsOrBuilder(
                int index) {
            return objects_.get(index);
        }

        //排除物品数量
        @Override
        public int getObjectsCount() {
            return objects_.size();
        }

        private void ensureObjectsIsMutable() {
            Internal.ProtobufList<ExclusionObject> tmp = objects_;
            if (!tmp.isModifiable()) {
                objects_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setObjects(
                int index, ExclusionObject value) {
            value.getClass();
            ensureObjectsIsMutable();
            objects_.set(index, value);
        }

        private void addObjects(ExclusionObject value) {
            value.getClass();
            ensureObjectsIsMutable();
            objects_.add(value);
        }

        private void addObjects(
                int index, ExclusionObject value) {
            value.getClass();
            ensureObjectsIsMutable();
            objects_.add(index, value);
        }

        private void addAllObjects(
                Iterable<? extends ExclusionObject> values) {
            ensureObjectsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, objects_);
        }

        private void clearObjects() {
            objects_ = emptyProtobufList();
        }

        private void removeObjects(int index) {
            ensureObjectsIsMutable();
            objects_.remove(index);
        }

        public static ExclusionObjectData parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObjectData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObjectData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObjectData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObjectData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObjectData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExclusionObjectData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExclusionObjectData parseFrom(ByteString data,
                                                    ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObjectData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObjectData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObjectData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObjectData parseDelimitedFrom(InputStream input,
                                                             ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ExclusionObjectData prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ExclusionObjectData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "current_",
                            "excluded_",
                            "objects_",
                            ExclusionObject.class,
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0002\u0000\u0001\n" +
                                    "\u0002\u001c\u0003\u001b";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    com.google.protobuf.Parser<ExclusionObjectData> parser = PARSER;
                    if (parser == null) {
                        synchronized (ExclusionObjectData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ExclusionObjectData>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ExclusionObjectData, Builder> implements ExclusionObjectDataOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public ByteString getCurrent() {
                return instance.getCurrent();
            }

            public Builder setCurrent(ByteString value) {
                copyOnWrite();
                instance.setCurrent(value);
                return this;
            }

            public Builder clearCurrent() {
                copyOnWrite();
                instance.clearCurrent();
                return this;
            }

            @Override
            public List<ByteString> getExcludedList() {
                return java.util.Collections.unmodifiableList(
                        instance.getExcludedList());
            }

            @Override
            public int getExcludedCount() {
                return instance.getExcludedCount();
            }

            @Override
            public ByteString getExcluded(int index) {
                return instance.getExcluded(index);
            }

            public Builder setExcluded(
                    int index, ByteString value) {
                copyOnWrite();
                instance.setExcluded(index, value);
                return this;
            }

            public Builder addExcluded(ByteString value) {
                copyOnWrite();
                instance.addExcluded(value);
                return this;
            }

            public Builder addAllExcluded(
                    Iterable<? extends ByteString> values) {
                copyOnWrite();
                instance.addAllExcluded(values);
                return this;
            }

            public Builder clearExcluded() {
                copyOnWrite();
                instance.clearExcluded();
                return this;
            }

            @Override
            public List<ExclusionObject> getObjectsList() {
                return java.util.Collections.unmodifiableList(
                        instance.getObjectsList());
            }

            @Override
            public ExclusionObject getObjects(int index) {
                return instance.getObjects(index);
            }

            @Override
            public int getObjectsCount() {
                return instance.getObjectsCount();
            }

            public Builder setObjects(
                    int index, ExclusionObject value) {
                copyOnWrite();
                instance.setObjects(index, value);
                return this;
            }

            public Builder setObjects(
                    int index, ExclusionObject.Builder builderForValue) {
                copyOnWrite();
                instance.setObjects(index,
                        builderForValue.build());
                return this;
            }

            public Builder addObjects(ExclusionObject value) {
                copyOnWrite();
                instance.addObjects(value);
                return this;
            }

            public Builder addObjects(
                    int index, ExclusionObject value) {
                copyOnWrite();
                instance.addObjects(index, value);
                return this;
            }

            public Builder addObjects(
                    ExclusionObject.Builder builderForValue) {
                copyOnWrite();
                instance.addObjects(builderForValue.build());
                return this;
            }

            public Builder addObjects(
                    int index, ExclusionObject.Builder builderForValue) {
                copyOnWrite();
                instance.addObjects(index,
                        builderForValue.build());
                return this;
            }

            public Builder addAllObjects(
                    Iterable<? extends ExclusionObject> values) {
                copyOnWrite();
                instance.addAllObjects(values);
                return this;
            }

            public Builder clearObjects() {
                copyOnWrite();
                instance.clearObjects();
                return this;
            }

            public Builder removeObjects(int index) {
                copyOnWrite();
                instance.removeObjects(index);
                return this;
            }
        }

        private static final ExclusionObjectData DEFAULT_INSTANCE;

        static {
            ExclusionObjectData defaultInstance = new ExclusionObjectData();
            GeneratedMessageLite.registerDefaultInstance(ExclusionObjectData.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static ExclusionObjectData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ExclusionObjectData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ExclusionObjectOrBuilder extends MessageLiteOrBuilder {

        List<Integer> getPolygonList();

        /**
         * @return The count of polygon.
         */
        int getPolygonCount();

        int getPolygon(int index);

        /**
         * 中心点
         */
        int getCenter();

        ByteString getName();
    }

    public static final class ExclusionObject extends GeneratedMessageLite<ExclusionObject, ExclusionObject.Builder> implements ExclusionObjectOrBuilder {
        public static final int CENTER_FIELD_NUMBER = 1;
        private int center_;
        public static final int NAME_FIELD_NUMBER = 2;
        private ByteString name_ = ByteString.EMPTY;
        public static final int POLYGON_FIELD_NUMBER = 3;

        private Internal.IntList polygon_ = emptyIntList();
        private int polygonMemoizedSerializedSize = -1;

        private static volatile Parser<ExclusionObject> PARSER;

        private ExclusionObject() {
        }

        @Override
        public List<Integer> getPolygonList() {
            return polygon_;
        }

        //多边形数据
        @Override
        public int getPolygonCount() {
            return polygon_.size();
        }

        @Override
        public int getPolygon(int index) {
            return polygon_.getInt(index);
        }

        private void ensurePolygonIsMutable() {
            Internal.IntList tmp = polygon_;
            if (!tmp.isModifiable()) {
                polygon_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setPolygon(
                int index, int value) {
            ensurePolygonIsMutable();
            polygon_.setInt(index, value);
        }

        private void addPolygon(int value) {
            ensurePolygonIsMutable();
            polygon_.addInt(value);
        }

        private void addAllPolygon(
                Iterable<? extends Integer> values) {
            ensurePolygonIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, polygon_);
        }

        private void clearPolygon() {
            polygon_ = emptyIntList();
        }

        //中心点
        @Override
        public int getCenter() {
            return center_;
        }

        private void setCenter(int value) {

            center_ = value;
        }

        private void clearCenter() {

            center_ = 0;
        }

        //名称
        @Override
        public ByteString getName() {
            return name_;
        }

        private void setName(ByteString value) {
            value.getClass();
            name_ = value;
        }

        private void clearName() {

            name_ = getDefaultInstance().getName();
        }

        public static ExclusionObject parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObject parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObject parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExclusionObject parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObject parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObject parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExclusionObject parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExclusionObject parseFrom(ByteString data,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObject parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObject parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExclusionObject parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ExclusionObject parseDelimitedFrom(InputStream input,
                                                         ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ExclusionObject prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ExclusionObject();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "center_",
                            "name_",
                            "polygon_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\u0004" +
                                    "\u0002\n\u0003'";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER: {
                    com.google.protobuf.Parser<ExclusionObject> parser = PARSER;
                    if (parser == null) {
                        synchronized (ExclusionObject.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ExclusionObject>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ExclusionObject, Builder> implements ExclusionObjectOrBuilder {

            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public List<Integer> getPolygonList() {
                return java.util.Collections.unmodifiableList(
                        instance.getPolygonList());
            }

            @Override
            public int getPolygonCount() {
                return instance.getPolygonCount();
            }

            @Override
            public int getPolygon(int index) {
                return instance.getPolygon(index);
            }

            public Builder setPolygon(
                    int index, int value) {
                copyOnWrite();
                instance.setPolygon(index, value);
                return this;
            }

            public Builder addPolygon(int value) {
                copyOnWrite();
                instance.addPolygon(value);
                return this;
            }

            public Builder addAllPolygon(
                    Iterable<? extends Integer> values) {
                copyOnWrite();
                instance.addAllPolygon(values);
                return this;
            }

            public Builder clearPolygon() {
                copyOnWrite();
                instance.clearPolygon();
                return this;
            }

            @Override
            public int getCenter() {
                return instance.getCenter();
            }

            public Builder setCenter(int value) {
                copyOnWrite();
                instance.setCenter(value);
                return this;
            }

            public Builder clearCenter() {
                copyOnWrite();
                instance.clearCenter();
                return this;
            }

            @Override
            public ByteString getName() {
                return instance.getName();
            }

            public Builder setName(ByteString value) {
                copyOnWrite();
                instance.setName(value);
                return this;
            }

            public Builder clearName() {
                copyOnWrite();
                instance.clearName();
                return this;
            }
        }

        private static final ExclusionObject DEFAULT_INSTANCE;
        static {
            ExclusionObject defaultInstance = new ExclusionObject();
            GeneratedMessageLite.registerDefaultInstance(ExclusionObject.class, defaultInstance);
            DEFAULT_INSTANCE = defaultInstance;
        }

        public static ExclusionObject getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static com.google.protobuf.Parser<ExclusionObject> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
