/*
 * Defines an immutable protobuf message that holds a user's account fields, such as names, contact
 * details, login flags and per-platform entries, together with a nested Builder and a private Wire
 * adapter that converts it to and from bytes. Data comes in either through the Builder's setters
 * and build(), or through ADAPTER.decode, which reads tags into a fresh Builder. It goes out
 * through encode, which writes tags 1 to 17 in order and then any unknown fields kept from
 * decoding. newBuilder turns an instance back into a Builder, and redact uses that path to produce
 * a redacted copy. Each field's tag number appears in its annotation, in encodedSize, in encode
 * and in decode's switch, and all of these must agree.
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
import java.util.Map;

import okio.ByteString;

public final class LoginUser extends Message<LoginUser, LoginUser.Builder> {
  /**
   * Shared adapter instance, passed to Message's constructor by every instance and used to encode,
   * decode and redact LoginUser values.
   */
  public static final ProtoAdapter<LoginUser> ADAPTER = new ProtoAdapter_LoginUser();

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder's no-argument constructor, so the public
   * constructors store whatever is passed, including null.
   */
  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_SCREENNAME = "";

  public static final String DEFAULT_USERID = "";

  public static final String DEFAULT_AVATARURL = "";

  public static final String DEFAULT_EMAIL = "";

  public static final String DEFAULT_MOBILE = "";

  public static final Boolean DEFAULT_HASPASSWORD = false;

  public static final Integer DEFAULT_COUNTRYCODE = 0;

  public static final Boolean DEFAULT_ISLOGIN = false;

  public static final Integer DEFAULT_USERGENDER = 0;

  public static final String DEFAULT_SECUID = "";

  public static final Boolean DEFAULT_ISNEWUSER = false;

  public static final String DEFAULT_AGEGATEBIRTHDAY = "";

  public static final String DEFAULT_UNIQUEID = "";

  public static final String DEFAULT_APPUSERINFO = "";

  /**
   * 用户姓名
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("name")
  public final String name;

  /**
   * 用户昵称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("screenName")
  public final String screenName;

  /**
   * Tag 3. Unlike most of the string fields, it is one of the fields that toString prints.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("userId")
  public final String userId;

  /**
   * 用户头像地址
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("avatarUrl")
  public final String avatarUrl;

  /**
   * 用户邮箱
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("email")
  public final String email;

  /**
   * 用户手机号
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("mobile")
  public final String mobile;

  /**
   * 是否已设置密码
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @SerializedName("hasPassword")
  public final Boolean hasPassword;

  /**
   * 用户手机号国家码
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @SerializedName("countryCode")
  public final Integer countryCode;

  /**
   * 标识是否登陆
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @SerializedName("isLogin")
  public final Boolean isLogin;

  /**
   * 账号平台信息，key为平台
   */
  @WireField(
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.bytedance.pico.matrix.proto.PlatformEntity#ADAPTER",
      tag = 10
  )
  @SerializedName("platformInfo")
  public final Map<String, PlatformEntity> platformInfo;

  /**
   * 用户性别
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  @SerializedName("userGender")
  public final Integer userGender;

  /**
   * 用户标识
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("secUid")
  public final String secUid;

  /**
   * 用户是否为新用户
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  @SerializedName("isNewUser")
  public final Boolean isNewUser;

  /**
   * 用户生日
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("ageGateBirthday")
  public final String ageGateBirthday;

  /**
   * 用户唯一标识
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("uniqueId")
  public final String uniqueId;

  /**
   * 厂商序列化
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  @SerializedName("appUserInfo")
  public final String appUserInfo;

  /**
   * 业务方扩展字段
   */
  @WireField(
      tag = 17,
      adapter = "com.bytedance.pico.matrix.proto.BusinessUserInfo#ADAPTER"
  )
  @SerializedName("businessUserInfo")
  public final BusinessUserInfo businessUserInfo;

  /**
   * Convenience constructor for values that carry no unknown fields.
   */
  public LoginUser(String name, String screenName, String userId, String avatarUrl, String email,
      String mobile, Boolean hasPassword, Integer countryCode, Boolean isLogin,
      Map<String, PlatformEntity> platformInfo, Integer userGender, String secUid,
      Boolean isNewUser, String ageGateBirthday, String uniqueId, String appUserInfo,
      BusinessUserInfo businessUserInfo) {
    // Passes ByteString.EMPTY, so equals treats the result as having no unknown bytes to compare
    // and encode appends nothing after tag 17.
    this(name, screenName, userId, avatarUrl, email, mobile, hasPassword, countryCode, isLogin, platformInfo, userGender, secUid, isNewUser, ageGateBirthday, uniqueId, appUserInfo, businessUserInfo, ByteString.EMPTY);
  }

  /**
   * Main constructor, used by build() and by the other constructor. Scalar and nested fields are
   * stored as given, without default substitution or null checks.
   */
  public LoginUser(String name, String screenName, String userId, String avatarUrl, String email,
      String mobile, Boolean hasPassword, Integer countryCode, Boolean isLogin,
      Map<String, PlatformEntity> platformInfo, Integer userGender, String secUid,
      Boolean isNewUser, String ageGateBirthday, String uniqueId, String appUserInfo,
      BusinessUserInfo businessUserInfo, ByteString unknownFields) {
    // Hands the adapter and the preserved unknown bytes to Message, which exposes them through
    // unknownFields().
    super(ADAPTER, unknownFields);
    this.name = name;
    this.screenName = screenName;
    this.userId = userId;
    this.avatarUrl = avatarUrl;
    this.email = email;
    this.mobile = mobile;
    this.hasPassword = hasPassword;
    this.countryCode = countryCode;
    this.isLogin = isLogin;
    // The map goes through Internal.immutableCopyOf. equals and hashCode call platformInfo.equals
    // and platformInfo.hashCode with no null check, so they depend on this field being non-null.
    this.platformInfo = Internal.immutableCopyOf("platformInfo", platformInfo);
    this.userGender = userGender;
    this.secUid = secUid;
    this.isNewUser = isNewUser;
    this.ageGateBirthday = ageGateBirthday;
    this.uniqueId = uniqueId;
    this.appUserInfo = appUserInfo;
    this.businessUserInfo = businessUserInfo;
  }

  /**
   * Copies every field, and the unknown bytes, into a new Builder so that a caller can change a
   * few fields and build a modified instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.name = name;
    builder.screenName = screenName;
    builder.userId = userId;
    builder.avatarUrl = avatarUrl;
    builder.email = email;
    builder.mobile = mobile;
    builder.hasPassword = hasPassword;
    builder.countryCode = countryCode;
    builder.isLogin = isLogin;
    // The builder gets its map from Internal.copyOf. This is the map that redact edits in place
    // before rebuilding.
    builder.platformInfo = Internal.copyOf("platformInfo", platformInfo);
    builder.userGender = userGender;
    builder.secUid = secUid;
    builder.isNewUser = isNewUser;
    builder.ageGateBirthday = ageGateBirthday;
    builder.uniqueId = uniqueId;
    builder.appUserInfo = appUserInfo;
    builder.businessUserInfo = businessUserInfo;
    // Without this step, messages rebuilt from the builder would lose tags that this class does
    // not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Returns true at once for the same reference. Otherwise the other object must be a LoginUser
    // whose unknown bytes and all 17 fields match.
    if (other == this) return true;
    if (!(other instanceof LoginUser)) return false;
    LoginUser o = (LoginUser) other;
    // Unknown bytes are compared first. Two messages with identical known fields but different
    // unrecognised tags are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(name, o.name)
        && Internal.equals(screenName, o.screenName)
        && Internal.equals(userId, o.userId)
        && Internal.equals(avatarUrl, o.avatarUrl)
        && Internal.equals(email, o.email)
        && Internal.equals(mobile, o.mobile)
        && Internal.equals(hasPassword, o.hasPassword)
        && Internal.equals(countryCode, o.countryCode)
        && Internal.equals(isLogin, o.isLogin)
        && platformInfo.equals(o.platformInfo)
        && Internal.equals(userGender, o.userGender)
        && Internal.equals(secUid, o.secUid)
        && Internal.equals(isNewUser, o.isNewUser)
        && Internal.equals(ageGateBirthday, o.ageGateBirthday)
        && Internal.equals(uniqueId, o.uniqueId)
        && Internal.equals(appUserInfo, o.appUserInfo)
        && Internal.equals(businessUserInfo, o.businessUserInfo);
  }

  @Override
  public int hashCode() {
    // The result is cached in Message's hashCode field, and 0 means "not yet computed". A hash
    // that genuinely works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // The hash starts from the unknown bytes and folds in each field as hash*37 plus that
      // field's hash, with 0 for null. For example, starting at h with name "a" (hash 97) gives
      // h*37+97 after the first step.
      int hash = unknownFields().hashCode();
      hash = hash * 37 + (name != null ? name.hashCode() : 0);
      hash = hash * 37 + (screenName != null ? screenName.hashCode() : 0);
      hash = hash * 37 + (userId != null ? userId.hashCode() : 0);
      hash = hash * 37 + (avatarUrl != null ? avatarUrl.hashCode() : 0);
      hash = hash * 37 + (email != null ? email.hashCode() : 0);
      hash = hash * 37 + (mobile != null ? mobile.hashCode() : 0);
      hash = hash * 37 + (hasPassword != null ? hasPassword.hashCode() : 0);
      hash = hash * 37 + (countryCode != null ? countryCode.hashCode() : 0);
      hash = hash * 37 + (isLogin != null ? isLogin.hashCode() : 0);
      hash = hash * 37 + platformInfo.hashCode();
      hash = hash * 37 + (userGender != null ? userGender.hashCode() : 0);
      hash = hash * 37 + (secUid != null ? secUid.hashCode() : 0);
      hash = hash * 37 + (isNewUser != null ? isNewUser.hashCode() : 0);
      hash = hash * 37 + (ageGateBirthday != null ? ageGateBirthday.hashCode() : 0);
      hash = hash * 37 + (uniqueId != null ? uniqueId.hashCode() : 0);
      hash = hash * 37 + (appUserInfo != null ? appUserInfo.hashCode() : 0);
      hash = hash * 37 + (businessUserInfo != null ? businessUserInfo.hashCode() : 0);
      result = hash;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Builds ", key=value" pairs for only nine fields (userId, hasPassword, countryCode, isLogin,
    // userGender, secUid, isNewUser, uniqueId, businessUserInfo), skipping any that are null.
    StringBuilder builder = new StringBuilder();
    if (userId != null) builder.append(", userId=").append(userId);
    if (hasPassword != null) builder.append(", hasPassword=").append(hasPassword);
    if (countryCode != null) builder.append(", countryCode=").append(countryCode);
    if (isLogin != null) builder.append(", isLogin=").append(isLogin);
    if (userGender != null) builder.append(", userGender=").append(userGender);
    if (secUid != null) builder.append(", secUid=").append(secUid);
    if (isNewUser != null) builder.append(", isNewUser=").append(isNewUser);
    if (uniqueId != null) builder.append(", uniqueId=").append(uniqueId);
    if (businessUserInfo != null) builder.append(", businessUserInfo=").append(businessUserInfo);
    // Replaces the leading ", " with the class prefix. For example, with only userId "u1" set, ",
    // userId=u1" becomes "LoginUser{userId=u1}". If no field is printed, the empty buffer becomes
    // "LoginUser{}".
    return builder.replace(0, 2, "LoginUser{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields can be set directly or through chained setters. build()
   * turns the current values into an immutable LoginUser.
   */
  public static final class Builder extends Message.Builder<LoginUser, Builder> {
    public String name;

    public String screenName;

    public String userId;

    public String avatarUrl;

    public String email;

    public String mobile;

    public Boolean hasPassword;

    public Integer countryCode;

    public Boolean isLogin;

    public Map<String, PlatformEntity> platformInfo;

    public Integer userGender;

    public String secUid;

    public Boolean isNewUser;

    public String ageGateBirthday;

    public String uniqueId;

    public String appUserInfo;

    public BusinessUserInfo businessUserInfo;

    /**
     * Every scalar field starts at its declared default, such as an empty string, false or 0,
     * rather than null. businessUserInfo is the one field left null.
     */
    public Builder() {
      this.name = DEFAULT_NAME;
      this.screenName = DEFAULT_SCREENNAME;
      this.userId = DEFAULT_USERID;
      this.avatarUrl = DEFAULT_AVATARURL;
      this.email = DEFAULT_EMAIL;
      this.mobile = DEFAULT_MOBILE;
      this.hasPassword = DEFAULT_HASPASSWORD;
      this.countryCode = DEFAULT_COUNTRYCODE;
      this.isLogin = DEFAULT_ISLOGIN;
      this.userGender = DEFAULT_USERGENDER;
      this.secUid = DEFAULT_SECUID;
      this.isNewUser = DEFAULT_ISNEWUSER;
      this.ageGateBirthday = DEFAULT_AGEGATEBIRTHDAY;
      this.uniqueId = DEFAULT_UNIQUEID;
      this.appUserInfo = DEFAULT_APPUSERINFO;
      // Starts with an empty mutable map so that decode can call putAll on tag 10 without a null
      // check.
      platformInfo = Internal.newMutableMap();
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder screenName(String screenName) {
      this.screenName = screenName;
      return this;
    }

    /**
     * 用户ID
     */
    public Builder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public Builder avatarUrl(String avatarUrl) {
      this.avatarUrl = avatarUrl;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder mobile(String mobile) {
      this.mobile = mobile;
      return this;
    }

    public Builder hasPassword(Boolean hasPassword) {
      this.hasPassword = hasPassword;
      return this;
    }

    public Builder countryCode(Integer countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    public Builder isLogin(Boolean isLogin) {
      this.isLogin = isLogin;
      return this;
    }

    /**
     * Checks the map with Internal.checkElementsNotNull before storing it. The map is stored by
     * reference, so changes the caller makes to it before build() are picked up.
     */
    public Builder platformInfo(Map<String, PlatformEntity> platformInfo) {
      Internal.checkElementsNotNull(platformInfo);
      this.platformInfo = platformInfo;
      return this;
    }

    public Builder userGender(Integer userGender) {
      this.userGender = userGender;
      return this;
    }

    public Builder secUid(String secUid) {
      this.secUid = secUid;
      return this;
    }

    public Builder isNewUser(Boolean isNewUser) {
      this.isNewUser = isNewUser;
      return this;
    }

    public Builder ageGateBirthday(String ageGateBirthday) {
      this.ageGateBirthday = ageGateBirthday;
      return this;
    }

    public Builder uniqueId(String uniqueId) {
      this.uniqueId = uniqueId;
      return this;
    }

    public Builder appUserInfo(String appUserInfo) {
      this.appUserInfo = appUserInfo;
      return this;
    }

    public Builder businessUserInfo(BusinessUserInfo businessUserInfo) {
      this.businessUserInfo = businessUserInfo;
      return this;
    }

    @Override
    public LoginUser build() {
      // Passes the current field values, together with the unknown fields gathered through
      // addUnknownField or addUnknownFields, to the full constructor.
      return new LoginUser(name, screenName, userId, avatarUrl, email, mobile, hasPassword, countryCode, isLogin, platformInfo, userGender, secUid, isNewUser, ageGateBirthday, uniqueId, appUserInfo, businessUserInfo, super.buildUnknownFields());
    }
  }

  /**
   * Wire adapter for LoginUser. It sizes, writes, reads and redacts messages using the tag numbers
   * declared on the fields.
   */
  private static final class ProtoAdapter_LoginUser extends ProtoAdapter<LoginUser> {
    /**
     * Map adapter for tag 10, with string keys and PlatformEntity values. It is created once per
     * adapter instance and shared by encodedSize, encode and decode.
     */
    private final ProtoAdapter<Map<String, PlatformEntity>> platformInfo = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PlatformEntity.ADAPTER);

    public ProtoAdapter_LoginUser() {
      // LENGTH_DELIMITED because a LoginUser embedded in another message is written as a length
      // prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, LoginUser.class);
    }

    @Override
    public int encodedSize(LoginUser value) {
      // Must add up the same tags, in the same way, as encode. The final term counts the unknown
      // bytes that encode writes verbatim at the end.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.screenName)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.userId)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.avatarUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.email)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.mobile)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.hasPassword)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.countryCode)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.isLogin)
          + platformInfo.encodedSizeWithTag(10, value.platformInfo)
          + ProtoAdapter.INT32.encodedSizeWithTag(11, value.userGender)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.secUid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.isNewUser)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.ageGateBirthday)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.uniqueId)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.appUserInfo)
          + BusinessUserInfo.ADAPTER.encodedSizeWithTag(17, value.businessUserInfo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LoginUser value) throws IOException {
      // Writes the known tags in ascending order, 1 to 17, using the same adapters that
      // encodedSize uses.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.screenName);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.userId);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.avatarUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.email);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.mobile);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.hasPassword);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.countryCode);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.isLogin);
      platformInfo.encodeWithTag(writer, 10, value.platformInfo);
      ProtoAdapter.INT32.encodeWithTag(writer, 11, value.userGender);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.secUid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.isNewUser);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.ageGateBirthday);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.uniqueId);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.appUserInfo);
      BusinessUserInfo.ADAPTER.encodeWithTag(writer, 17, value.businessUserInfo);
      // Unknown fields are appended after all known tags. A message re-encoded after decoding
      // therefore keeps its unrecognised tags, but they may now come after tag 17.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LoginUser decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means any tag absent from the input keeps its default. For
      // example, bytes containing only tag 3 produce name "" and hasPassword false, and leave
      // businessUserInfo null.
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessage below so the reader can check
      // that this message was consumed within its bounds.
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For scalar tags, the setter overwrites the field. If the same tag appears twice, the
          // later value wins.
          case 1: builder.name(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.screenName(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.userId(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.avatarUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.email(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.mobile(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.hasPassword(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.countryCode(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.isLogin(ProtoAdapter.BOOL.decode(reader)); break;
          // Map entries are merged rather than replaced, so several tag-10 records add up. If a
          // key repeats, putAll keeps the later value.
          case 10: builder.platformInfo.putAll(platformInfo.decode(reader)); break;
          case 11: builder.userGender(ProtoAdapter.INT32.decode(reader)); break;
          case 12: builder.secUid(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.isNewUser(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.ageGateBirthday(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.uniqueId(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.appUserInfo(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 17 replaces the earlier nested message instead of merging with it.
          case 17: builder.businessUserInfo(BusinessUserInfo.ADAPTER.decode(reader)); break;
          default: {
            // Any unrecognised tag is read using its wire encoding and stored on the builder, so
            // encode can write it back later.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Must run after the loop and before build(), pairing with beginMessage above.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public LoginUser redact(LoginUser value) {
      // Works on a copy made by newBuilder, so the input value itself is not changed.
      Builder builder = value.newBuilder();
      // Replaces each PlatformEntity value in the builder's map with its redacted form.
      Internal.redactElements(builder.platformInfo, PlatformEntity.ADAPTER);
      // The nested message is redacted only when it is present. A null businessUserInfo stays
      // null.
      if (builder.businessUserInfo != null) builder.businessUserInfo = BusinessUserInfo.ADAPTER.redact(builder.businessUserInfo);
      // Unknown bytes are dropped because their meaning cannot be checked, so a redacted copy
      // never carries unrecognised tags.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
