/*
 * Holds a user and corporation record as an immutable Wire protobuf message. It has nine optional
 * fields: tags 1 and 2 are int64 and tags 3 to 9 are strings, and each also carries a Gson name.
 * ADAPTER is the codec: encodedSize and encode write the fields in tag order, followed by any
 * unknown fields kept from an earlier decode, and decode fills a Builder tag by tag and then
 * builds. Builder and newBuilder convert between the mutable and immutable forms. equals and
 * hashCode cover the nine fields plus the unknown fields, and toString covers the nine fields.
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

public final class BusinessUserInfo extends Message<BusinessUserInfo, BusinessUserInfo.Builder> {
  /**
   * One shared codec instance, handed to the superclass by every constructor so the message can
   * serialize itself.
   */
  public static final ProtoAdapter<BusinessUserInfo> ADAPTER = new ProtoAdapter_BusinessUserInfo();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder; the public constructors store whatever they are
   * given, including null.
   */
  public static final Long DEFAULT_USERID = 0L;

  public static final Long DEFAULT_CORPID = 0L;

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_FIRSTNAME = "";

  public static final String DEFAULT_LASTNAME = "";

  public static final String DEFAULT_MOBILE = "";

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_AVATAR = "";

  public static final String DEFAULT_CORPNAME = "";

  /**
   * This tag number must match the one used in encodedSize, encode and the decode switch, or the
   * field would be written or read under a different number.
   */
  @SerializedName("userId")
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long userId;

  @SerializedName("corpId")
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long corpId;

  @SerializedName("name")
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String name;

  @SerializedName("firstName")
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String firstName;

  @SerializedName("lastName")
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String lastName;

  @SerializedName("mobile")
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mobile;

  @SerializedName("email")
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String email;

  @SerializedName("avatar")
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String avatar;

  @SerializedName("corpName")
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String corpName;

  public BusinessUserInfo(Long userId, Long corpId, String name, String firstName, String lastName,
      String mobile, String email, String avatar, String corpName) {
    // Shorthand for a message with no unknown fields.
    this(userId, corpId, name, firstName, lastName, mobile, email, avatar, corpName, ByteString.EMPTY);
  }

  public BusinessUserInfo(Long userId, Long corpId, String name, String firstName, String lastName,
      String mobile, String email, String avatar, String corpName, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userId = userId;
    this.corpId = corpId;
    this.name = name;
    this.firstName = firstName;
    this.lastName = lastName;
    this.mobile = mobile;
    this.email = email;
    this.avatar = avatar;
    this.corpName = corpName;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userId = userId;
    builder.corpId = corpId;
    builder.name = name;
    builder.firstName = firstName;
    builder.lastName = lastName;
    builder.mobile = mobile;
    builder.email = email;
    builder.avatar = avatar;
    builder.corpName = corpName;
    // Copies the unknown fields too, so a message rebuilt through newBuilder still re-encodes
    // them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BusinessUserInfo)) return false;
    BusinessUserInfo o = (BusinessUserInfo) other;
    // Unknown fields count toward equality, so two messages with equal known fields but different
    // unrecognized wire data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userId, o.userId)
        && Internal.equals(corpId, o.corpId)
        && Internal.equals(name, o.name)
        && Internal.equals(firstName, o.firstName)
        && Internal.equals(lastName, o.lastName)
        && Internal.equals(mobile, o.mobile)
        && Internal.equals(email, o.email)
        && Internal.equals(avatar, o.avatar)
        && Internal.equals(corpName, o.corpName);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the superclass field, where 0 means not yet computed. A message whose
    // real hash is 0 is recomputed on every call, which gives the same answer because the fields
    // are final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null adding
      // 0, so the order of the fields affects the result.
      result = result * 37 + (userId != null ? userId.hashCode() : 0);
      result = result * 37 + (corpId != null ? corpId.hashCode() : 0);
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (firstName != null ? firstName.hashCode() : 0);
      result = result * 37 + (lastName != null ? lastName.hashCode() : 0);
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      result = result * 37 + (email != null ? email.hashCode() : 0);
      result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
      result = result * 37 + (corpName != null ? corpName.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out. Every appended part starts with ", " so that the first two
    // characters can be swapped for the class name below.
    if (userId != null) builder.append(", userId=").append(userId);
    if (corpId != null) builder.append(", corpId=").append(corpId);
    if (name != null) builder.append(", name=").append(name);
    if (firstName != null) builder.append(", firstName=").append(firstName);
    if (lastName != null) builder.append(", lastName=").append(lastName);
    if (mobile != null) builder.append(", mobile=").append(mobile);
    if (email != null) builder.append(", email=").append(email);
    if (avatar != null) builder.append(", avatar=").append(avatar);
    if (corpName != null) builder.append(", corpName=").append(corpName);
    // E.g. with only userId=5 and corpId=7 set, the buffer holds ", userId=5, corpId=7", which
    // becomes "BusinessUserInfo{userId=5, corpId=7}". With every field null the buffer is empty
    // and the result is "BusinessUserInfo{}".
    return builder.replace(0, 2, "BusinessUserInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_BusinessUserInfo extends ProtoAdapter<BusinessUserInfo> {
    ProtoAdapter_BusinessUserInfo() {
      // Length-delimited because this message is embedded in a parent message as a byte string.
      super(FieldEncoding.LENGTH_DELIMITED, BusinessUserInfo.class);
    }

    @Override
    public int encodedSize(BusinessUserInfo value) {
      // Must add up exactly what encode writes, tag by tag plus the raw unknown bytes, because
      // this size becomes the length prefix when the message is nested in another.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.userId)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.corpId)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.firstName)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.lastName)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.mobile)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.email)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.avatar)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.corpName)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BusinessUserInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.userId);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.corpId);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.firstName);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.lastName);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.mobile);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.email);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.avatar);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.corpName);
      // Unknown fields are stored already encoded, so they are appended as raw bytes after the
      // known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BusinessUserInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessage so the reader returns to the
      // enclosing message's bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears more than once, the later
      // value overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.userId(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.corpId(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.firstName(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.lastName(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.mobile(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.email(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.avatar(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.corpName(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 9 are read with the raw adapter for their wire encoding and kept,
            // so they survive a decode and a re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      // Tags missing from the input keep the Builder defaults, so a decoded message holds 0 or ""
      // rather than null for absent fields.
      return builder.build();
    }

    @Override
    public BusinessUserInfo redact(BusinessUserInfo value) {
      // No field is marked for redaction, so only the unknown fields are dropped and all nine
      // known fields are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BusinessUserInfo, Builder> {
    public Long userId;

    public Long corpId;

    public String name;

    public String firstName;

    public String lastName;

    public String mobile;

    public String email;

    public String avatar;

    public String corpName;

    /**
     * Starts every field at its DEFAULT_ constant, which is where decode gets its values for
     * absent tags.
     */
    public Builder() {
      userId = DEFAULT_USERID;
      corpId = DEFAULT_CORPID;
      name = DEFAULT_NAME;
      firstName = DEFAULT_FIRSTNAME;
      lastName = DEFAULT_LASTNAME;
      mobile = DEFAULT_MOBILE;
      email = DEFAULT_EMAIL;
      avatar = DEFAULT_AVATAR;
      corpName = DEFAULT_CORPNAME;
    }

    /**
     * Each setter returns this for chaining and accepts null, which is then passed unchanged into
     * the built message.
     */
    public Builder userId(Long userId) {
      this.userId = userId;
      return this;
    }

    public Builder corpId(Long corpId) {
      this.corpId = corpId;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    public Builder mobile(String mobile) {
      this.mobile = mobile;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder avatar(String avatar) {
      this.avatar = avatar;
      return this;
    }

    public Builder corpName(String corpName) {
      this.corpName = corpName;
      return this;
    }

    @Override
    public BusinessUserInfo build() {
      // buildUnknownFields returns what addUnknownField and addUnknownFields collected, so unknown
      // data from both decode and newBuilder reaches the new message here.
      return new BusinessUserInfo(userId, corpId, name, firstName, lastName, mobile, email, avatar, corpName, super.buildUnknownFields());
    }
  }
}
