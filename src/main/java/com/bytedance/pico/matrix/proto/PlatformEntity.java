/*
 * Defines PlatformEntity, an immutable Wire protobuf message with ten optional fields describing
 * an account on an external platform: names, bound flag, ids, a create time string and three
 * 64-bit time values. Each field carries both a Wire tag for the binary form and a Gson key for
 * JSON, so one object serves both encodings. Values enter through the public constructors or the
 * nested Builder. The private adapter writes fields in tag order 1 to 10 and reads them back into
 * a Builder. Tags it does not know are kept as unknown-field bytes, so they survive a
 * decode-encode round trip.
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

/**
 * All fields are final and set once in the constructor, so any change goes through newBuilder(),
 * the setters and build(), which produce a new instance.
 */
public final class PlatformEntity extends Message<PlatformEntity, PlatformEntity.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * One adapter instance is shared by every PlatformEntity and handed to the Message superclass,
     * which uses it for encoding, size and serialization.
     */
    public static final ProtoAdapter<PlatformEntity> ADAPTER = new ProtoAdapter_PlatformEntity();

    /**
     * The DEFAULT_ constants are applied only by the Builder constructor; the public constructors
     * take their arguments as given, so a directly built entity can hold nulls.
     */
    public static final String DEFAULT_PLATFORMNAME = "";

    public static final Boolean DEFAULT_ISBOUND = false;

    public static final String DEFAULT_AVATARURL = "";

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_PLATFORMUID = "";

    public static final String DEFAULT_SECPLATFORMUID = "";

    public static final String DEFAULT_CREATETIME = "";

    public static final Long DEFAULT_MODIFYTIME = 0L;

    public static final Long DEFAULT_EXPIRE = 0L;

    /**
     * Aliases DEFAULT_EXPIRE, so expireIn defaults to 0L and follows any change to DEFAULT_EXPIRE.
     */
    public static final Long DEFAULT_EXPIREIN = DEFAULT_EXPIRE;

    /**
     * Each field pairs a Gson JSON key with a Wire tag and scalar adapter; the tag here must match
     * the number used in encodedSize, encode and the decode switch, or the field is written under
     * one tag and read back as unknown.
     */
    @SerializedName("platformName")
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String platformName;

    @SerializedName("isBound")
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isBound;

    @SerializedName("avatarUrl")
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String avatarUrl;

    @SerializedName("nickname")
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nickname;

    @SerializedName("platformUid")
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String platformUid;

    @SerializedName("secPlatformUid")
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String secPlatformUid;

    /**
     * The JSON key is exactly "createTIme", the same as the field name, so JSON using any other
     * spelling leaves this field unset.
     */
    @SerializedName("createTIme")
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String createTIme;

    @SerializedName("modifyTime")
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long modifyTime;

    @SerializedName("expire")
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long expire;

    @SerializedName("expireIn")
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long expireIn;

    /**
     * Delegates with ByteString.EMPTY, so the entity carries no unknown-field bytes.
     */
    public PlatformEntity(String platformName, Boolean isBound, String avatarUrl, String nickname, String platformUid, String secPlatformUid, String createTIme, Long modifyTime, Long expire, Long expireIn) {
        this(platformName, isBound, avatarUrl, nickname, platformUid, secPlatformUid, createTIme, modifyTime, expire, expireIn, ByteString.EMPTY);
    }

    /**
     * Stores every reference as passed, with no null checks or defaults; unknownFields holds the
     * raw bytes of tags that decode did not recognise.
     */
    public PlatformEntity(String platformName, Boolean isBound, String avatarUrl, String nickname, String platformUid, String secPlatformUid, String createTIme, Long modifyTime, Long expire, Long expireIn, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.platformName = platformName;
        this.isBound = isBound;
        this.avatarUrl = avatarUrl;
        this.nickname = nickname;
        this.platformUid = platformUid;
        this.secPlatformUid = secPlatformUid;
        this.createTIme = createTIme;
        this.modifyTime = modifyTime;
        this.expire = expire;
        this.expireIn = expireIn;
    }

    /**
     * Copies every field and the unknown-field bytes, so calling build() on the unchanged builder
     * yields an entity equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.platformName = platformName;
        builder.isBound = isBound;
        builder.avatarUrl = avatarUrl;
        builder.nickname = nickname;
        builder.platformUid = platformUid;
        builder.secPlatformUid = secPlatformUid;
        builder.createTIme = createTIme;
        builder.modifyTime = modifyTime;
        builder.expire = expire;
        builder.expireIn = expireIn;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PlatformEntity)) return false;
        PlatformEntity o = (PlatformEntity) other;
        // Unknown-field bytes are compared first, so two entities with the same ten fields but
        // different unrecognised tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(platformName, o.platformName)
                && Internal.equals(isBound, o.isBound)
                && Internal.equals(avatarUrl, o.avatarUrl)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(platformUid, o.platformUid)
                && Internal.equals(secPlatformUid, o.secPlatformUid)
                && Internal.equals(createTIme, o.createTIme)
                && Internal.equals(modifyTime, o.modifyTime)
                && Internal.equals(expire, o.expire)
                && Internal.equals(expireIn, o.expireIn);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field; a computed value of 0 is
        // indistinguishable from "not yet computed" and is simply recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field hash, with 0 for null, so field order
            // affects the result.
            result = result * 37 + (platformName != null ? platformName.hashCode() : 0);
            result = result * 37 + (isBound != null ? isBound.hashCode() : 0);
            result = result * 37 + (avatarUrl != null ? avatarUrl.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (platformUid != null ? platformUid.hashCode() : 0);
            result = result * 37 + (secPlatformUid != null ? secPlatformUid.hashCode() : 0);
            result = result * 37 + (createTIme != null ? createTIme.hashCode() : 0);
            result = result * 37 + (modifyTime != null ? modifyTime.hashCode() : 0);
            result = result * 37 + (expire != null ? expire.hashCode() : 0);
            result = result * 37 + (expireIn != null ? expireIn.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is prefixed with ", "; nulls are left out entirely.
        if (platformName != null) builder.append(", platformName=").append(platformName);
        if (isBound != null) builder.append(", isBound=").append(isBound);
        if (avatarUrl != null) builder.append(", avatarUrl=").append(avatarUrl);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (platformUid != null) builder.append(", platformUid=").append(platformUid);
        if (secPlatformUid != null) builder.append(", secPlatformUid=").append(secPlatformUid);
        if (createTIme != null) builder.append(", createTIme=").append(createTIme);
        if (modifyTime != null) builder.append(", modifyTime=").append(modifyTime);
        if (expire != null) builder.append(", expire=").append(expire);
        if (expireIn != null) builder.append(", expireIn=").append(expireIn);
        // Replacing the first two characters swaps the leading ", " for the type name; for example
        // platformName "a" and isBound true give "PlatformEntity{platformName=a, isBound=true}",
        // and all-null fields give "PlatformEntity{}".
        return builder.replace(0, 2, "PlatformEntity{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PlatformEntity, Builder> {
        public String platformName;

        public Boolean isBound;

        public String avatarUrl;

        public String nickname;

        public String platformUid;

        public String secPlatformUid;

        public String createTIme;

        public Long modifyTime;

        public Long expire;

        public Long expireIn;

        /**
         * Starting from non-null defaults means a decoded entity gets "", false or 0L rather than
         * null for any tag absent from the input.
         */
        public Builder() {
            platformName = DEFAULT_PLATFORMNAME;
            isBound = DEFAULT_ISBOUND;
            avatarUrl = DEFAULT_AVATARURL;
            nickname = DEFAULT_NICKNAME;
            platformUid = DEFAULT_PLATFORMUID;
            secPlatformUid = DEFAULT_SECPLATFORMUID;
            createTIme = DEFAULT_CREATETIME;
            modifyTime = DEFAULT_MODIFYTIME;
            expire = DEFAULT_EXPIRE;
            expireIn = DEFAULT_EXPIREIN;
        }

        public Builder platformName(String platformName) {
            this.platformName = platformName;
            return this;
        }

        public Builder isBound(Boolean isBound) {
            this.isBound = isBound;
            return this;
        }

        public Builder avatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
            return this;
        }

        public Builder nickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder platformUid(String platformUid) {
            this.platformUid = platformUid;
            return this;
        }

        public Builder secPlatformUid(String secPlatformUid) {
            this.secPlatformUid = secPlatformUid;
            return this;
        }

        public Builder createTIme(String createTIme) {
            this.createTIme = createTIme;
            return this;
        }

        public Builder modifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        public Builder expire(Long expire) {
            this.expire = expire;
            return this;
        }

        public Builder expireIn(Long expireIn) {
            this.expireIn = expireIn;
            return this;
        }

        @Override
        public PlatformEntity build() {
            // buildUnknownFields supplies the bytes gathered through addUnknownField or copied by
            // newBuilder.
            return new PlatformEntity(platformName, isBound, avatarUrl, nickname, platformUid, secPlatformUid, createTIme, modifyTime, expire, expireIn, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED means that when this entity is nested in another message it is written as a
     * length-prefixed block.
     */
    private static final class ProtoAdapter_PlatformEntity extends ProtoAdapter<PlatformEntity> {
        public ProtoAdapter_PlatformEntity() {
            super(FieldEncoding.LENGTH_DELIMITED, PlatformEntity.class);
        }

        @Override
        public int encodedSize(PlatformEntity value) {
            // The sum must equal the bytes that encode writes, so it lists the same tags and
            // adapters; the unknown-field bytes are counted at their raw length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.platformName)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isBound)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.avatarUrl)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.platformUid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.secPlatformUid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.createTIme)
                    + ProtoAdapter.INT64.encodedSizeWithTag(8, value.modifyTime)
                    + ProtoAdapter.INT64.encodedSizeWithTag(9, value.expire)
                    + ProtoAdapter.INT64.encodedSizeWithTag(10, value.expireIn)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlatformEntity value) throws IOException {
            // Wire's tagged helpers skip null values, so only non-null fields reach the wire;
            // Builder defaults such as "" and 0L are non-null and are written.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.platformName);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isBound);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.avatarUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platformUid);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.secPlatformUid);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.createTIme);
            ProtoAdapter.INT64.encodeWithTag(writer, 8, value.modifyTime);
            ProtoAdapter.INT64.encodeWithTag(writer, 9, value.expire);
            ProtoAdapter.INT64.encodeWithTag(writer, 10, value.expireIn);
            // Unrecognised tags are appended raw after the known fields, reproducing what decode
            // collected.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PlatformEntity decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's bounds within the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message ends; a tag that appears more than once simply
            // overwrites the builder field, so the last value wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.platformName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.isBound(ProtoAdapter.BOOL.decode(reader)); break;
                    case 3: builder.avatarUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.nickname(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.platformUid(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.secPlatformUid(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.createTIme(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.modifyTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 9: builder.expire(ProtoAdapter.INT64.decode(reader)); break;
                    case 10: builder.expireIn(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // An unknown tag is read with the raw adapter for its wire encoding and
                        // kept, so its bytes are written back out by encode.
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
        public PlatformEntity redact(PlatformEntity value) {
            // Only the unknown-field bytes are dropped; all ten known fields are kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
