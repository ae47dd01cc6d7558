/*
 * Defines StoreCountry, an immutable Wire protobuf message holding two optional strings, src and
 * value, each also mapped to a Gson JSON key. Instances come from the constructors or the Builder,
 * and the private adapter writes tags 1 and 2 and reads them back. Unrecognised tags are kept as
 * unknown-field bytes.
 */
package com.bytedance.pico.matrix.proto;

import com.google.gson.annotations.SerializedName;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class StoreCountry extends Message<StoreCountry, StoreCountry.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<StoreCountry> ADAPTER = new ProtoAdapter_StoreCountry();

    public static final String DEFAULT_SRC = "";

    public static final String DEFAULT_VALUE = "";

    @SerializedName("src")
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String src;

    @SerializedName("value")
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String value;

    /**
     * Delegates with ByteString.EMPTY, so no unknown-field bytes are attached.
     */
    public StoreCountry(String src, String value) {
        this(src, value, ByteString.EMPTY);
    }

    public StoreCountry(String src, String value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.src = src;
        this.value = value;
    }

    /**
     * Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.src = src;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StoreCountry)) return false;
        StoreCountry o = (StoreCountry) other;
        // Unknown-field bytes take part in equality, and Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(src, o.src)
                && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field and computed as (unknownHash*37 +
        // srcHash)*37 + valueHash, with 0 for null; a result of 0 is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (src != null ? src.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (src != null) builder.append(", src=").append(src);
        if (value != null) builder.append(", value=").append(value);
        // Strips the leading ", "; for example src "x" and value "y" give "StoreCountry{src=x,
        // value=y}".
        return builder.replace(0, 2, "StoreCountry{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<StoreCountry, Builder> {
        public String src;

        public String value;

        /**
         * Decoded messages get "" rather than null for a missing tag, because decode starts from
         * this constructor.
         */
        public Builder() {
            src = DEFAULT_SRC;
            value = DEFAULT_VALUE;
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public StoreCountry build() {
            return new StoreCountry(src, value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_StoreCountry extends ProtoAdapter<StoreCountry> {
        public ProtoAdapter_StoreCountry() {
            super(FieldEncoding.LENGTH_DELIMITED, StoreCountry.class);
        }

        @Override
        public int encodedSize(StoreCountry value) {
            // Must match encode byte for byte: tags 1 and 2, then the raw unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.src)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.value)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StoreCountry value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.src);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public StoreCountry decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop runs until nextTag returns -1; a repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.src(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.value(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unknown tags are decoded with the raw adapter for their encoding and
                        // stored, so encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public StoreCountry redact(StoreCountry value) {
            // Clears only the unknown-field bytes; src and value are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
