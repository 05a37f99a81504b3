/*
 * Holds site, user, company, authentication-setting, login-state and device values, all but idx
 * supplied through one constructor that rejects null references. Equality, hashing and text output
 * are written out field by field in the same order as the constructor parameters, so all three
 * must be edited together when a field is added, removed or reordered. hashCode folds each field
 * into a running int with multiplier 31, using DataClassHelpers.addHash for most reference fields.
 * Fields are public and mostly mutable, so any caller holding an instance can change the state
 * these methods read.
 */
package app.model;

import util.DataClassHelpers;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder with field-wise equals, hashCode and toString. idx is left out of all three.
 * Most other fields are mutable, so changing one after the instance is placed in a hash-based
 * collection changes its hash and can make it unreachable there.
 */
public final class CardInfo {
   /**
    * corpName, departName and token are the only reference fields declared final, so after
    * construction they keep the non-null values checked in the constructor.
    */
   public final String corpName;
   public final String departName;
   public final String token;
   /**
    * The constructor never assigns idx, so it starts at 0 and stays there until a caller writes
    * it.
    */
   public int idx;
   /**
    * These flags and ints are plain mutable fields compared with != in equals and folded directly
    * into hashCode, where each boolean adds 1231 for true and 1237 for false, the same values
    * Boolean.hashCode uses.
    */
   public boolean isBlocked;
   public boolean isFinger;
   public boolean isLogin;
   public int phoneIdx;
   public int secondAuthType;
   public int siteIdx;
   public int siteUserIdx;
   public int userIdx;
   /**
    * The remaining String fields are non-final: the constructor rejects null for each, but a later
    * assignment can store null, which equals handles through Intrinsics.areEqual and toString
    * prints as null.
    */
   public String androidId;
   public String androidVersion;
   public String deviceId;
   public String encoded64Picture;
   public String localVersion;
   public String password;
   public String patternCode;
   public String phoneBrand;
   public String phoneModel;
   public String pinCode;
   public String profileUri;
   public String simOperator;
   public String simSerial;
   /**
    * siteCode is the first value hashed and hashCode calls siteCode.hashCode() directly, so it
    * must be non-null whenever hashCode runs even though the field can be reassigned.
    */
   public String siteCode;
   public String siteName;
   public String userEnName;
   public String userId;
   public String userName;
   public String userPhone;

   /**
    * Arguments map one to one onto the fields of the same name, and this parameter order is the
    * order in which equals compares, hashCode folds and toString prints the fields.
    */
   public CardInfo(
      String siteCode,
      String siteName,
      int siteIdx,
      int siteUserIdx,
      int userIdx,
      int phoneIdx,
      String userName,
      String userEnName,
      String userPhone,
      String userId,
      String corpName,
      String departName,
      boolean isFinger,
      int secondAuthType,
      String pinCode,
      String patternCode,
      String password,
      boolean isLogin,
      boolean isBlocked,
      String profileUri,
      String encoded64Picture,
      String androidVersion,
      String localVersion,
      String simOperator,
      String simSerial,
      String deviceId,
      String androidId,
      String phoneBrand,
      String phoneModel,
      String token
   ) {
      // Every reference parameter is passed to Intrinsics.checkNotNullParameter with its field
      // name before any field is assigned, so the object is not written to until all of these
      // calls have returned. The names passed for deviceId and androidId are spelled deviceID and
      // androidID, matching the labels used in toString.
      Intrinsics.checkNotNullParameter(siteCode, "siteCode");
      Intrinsics.checkNotNullParameter(siteName, "siteName");
      Intrinsics.checkNotNullParameter(userName, "userName");
      Intrinsics.checkNotNullParameter(userEnName, "userEnName");
      Intrinsics.checkNotNullParameter(userPhone, "userPhone");
      Intrinsics.checkNotNullParameter(userId, "userId");
      Intrinsics.checkNotNullParameter(corpName, "corpName");
      Intrinsics.checkNotNullParameter(departName, "departName");
      Intrinsics.checkNotNullParameter(pinCode, "pinCode");
      Intrinsics.checkNotNullParameter(patternCode, "patternCode");
      Intrinsics.checkNotNullParameter(password, "password");
      Intrinsics.checkNotNullParameter(profileUri, "profileUri");
      Intrinsics.checkNotNullParameter(encoded64Picture, "encoded64Picture");
      Intrinsics.checkNotNullParameter(androidVersion, "androidVersion");
      Intrinsics.checkNotNullParameter(localVersion, "localVersion");
      Intrinsics.checkNotNullParameter(simOperator, "simOperator");
      Intrinsics.checkNotNullParameter(simSerial, "simSerial");
      Intrinsics.checkNotNullParameter(deviceId, "deviceID");
      Intrinsics.checkNotNullParameter(androidId, "androidID");
      Intrinsics.checkNotNullParameter(phoneBrand, "phoneBrand");
      Intrinsics.checkNotNullParameter(phoneModel, "phoneModel");
      Intrinsics.checkNotNullParameter(token, "token");
      // Primitive parameters need no null check and are assigned in the same pass as the
      // references.
      this.siteCode = siteCode;
      this.siteName = siteName;
      this.siteIdx = siteIdx;
      this.siteUserIdx = siteUserIdx;
      this.userIdx = userIdx;
      this.phoneIdx = phoneIdx;
      this.userName = userName;
      this.userEnName = userEnName;
      this.userPhone = userPhone;
      this.userId = userId;
      this.corpName = corpName;
      this.departName = departName;
      this.isFinger = isFinger;
      this.secondAuthType = secondAuthType;
      this.pinCode = pinCode;
      this.patternCode = patternCode;
      this.password = password;
      this.isLogin = isLogin;
      this.isBlocked = isBlocked;
      this.profileUri = profileUri;
      this.encoded64Picture = encoded64Picture;
      this.androidVersion = androidVersion;
      this.localVersion = localVersion;
      this.simOperator = simOperator;
      this.simSerial = simSerial;
      this.deviceId = deviceId;
      this.androidId = androidId;
      this.phoneBrand = phoneBrand;
      this.phoneModel = phoneModel;
      this.token = token;
   }

   /**
    * The comparison order follows the constructor's parameter order and stops at the first
    * mismatch. Primitive fields are compared with != and reference fields with Intrinsics.areEqual.
    * Any field added to hashCode must also be added here to keep the equals and hashCode contract.
    */
   public final boolean equals(Object other) {
      // Identity returns true before any of the thirty field comparisons run.
      if (this == other) {
         return true;
      } else if (!(other instanceof CardInfo)) {
         return false;
      } else {
         CardInfo that = (CardInfo)other;
         // Intrinsics.areEqual treats two nulls as equal and a single null as unequal, so
         // reference fields reassigned to null compare without throwing.
         if (!Intrinsics.areEqual(this.siteCode, that.siteCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.siteName, that.siteName)) {
            return false;
         } else if (this.siteIdx != that.siteIdx) {
            return false;
         } else if (this.siteUserIdx != that.siteUserIdx) {
            return false;
         } else if (this.userIdx != that.userIdx) {
            return false;
         } else if (this.phoneIdx != that.phoneIdx) {
            return false;
         } else if (!Intrinsics.areEqual(this.userName, that.userName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userEnName, that.userEnName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userPhone, that.userPhone)) {
            return false;
         } else if (!Intrinsics.areEqual(this.userId, that.userId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.corpName, that.corpName)) {
            return false;
         } else if (!Intrinsics.areEqual(this.departName, that.departName)) {
            return false;
         } else if (this.isFinger != that.isFinger) {
            return false;
         } else if (this.secondAuthType != that.secondAuthType) {
            return false;
         } else if (!Intrinsics.areEqual(this.pinCode, that.pinCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.patternCode, that.patternCode)) {
            return false;
         } else if (!Intrinsics.areEqual(this.password, that.password)) {
            return false;
         } else if (this.isLogin != that.isLogin) {
            return false;
         } else if (this.isBlocked != that.isBlocked) {
            return false;
         } else if (!Intrinsics.areEqual(this.profileUri, that.profileUri)) {
            return false;
         } else if (!Intrinsics.areEqual(this.encoded64Picture, that.encoded64Picture)) {
            return false;
         } else if (!Intrinsics.areEqual(this.androidVersion, that.androidVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.localVersion, that.localVersion)) {
            return false;
         } else if (!Intrinsics.areEqual(this.simOperator, that.simOperator)) {
            return false;
         } else if (!Intrinsics.areEqual(this.simSerial, that.simSerial)) {
            return false;
         } else if (!Intrinsics.areEqual(this.deviceId, that.deviceId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.androidId, that.androidId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.phoneBrand, that.phoneBrand)) {
            return false;
         } else if (!Intrinsics.areEqual(this.phoneModel, that.phoneModel)) {
            return false;
         } else {
            // token is the last field and its result is returned directly, so two instances that
            // reach this point differ at most in idx.
            return Intrinsics.areEqual(this.token, that.token);
         }
      }
   }

   public final int hashCode() {
      // The running hash starts from siteCode's own hash times 31; for a siteCode whose hash is 2,
      // result here is 62.
      int result = this.siteCode.hashCode() * 31;
      // Each int field is added and the total multiplied by 31: from h after siteName, with
      // siteIdx 1, siteUserIdx 2, userIdx 3 and phoneIdx 4 this gives
      // ((((h+1)*31+2)*31+3)*31+4)*31. Int overflow wraps silently, which still gives equal
      // instances equal hashes.
      result = ((((DataClassHelpers.addHash(this.siteName, result, 31) + this.siteIdx) * 31 + this.siteUserIdx) * 31 + this.userIdx) * 31 + this.phoneIdx) * 31;
      // Each addHash call takes the running result and 31, and its return becomes the new result,
      // so the calls must stay in field order to match equals.
      result = DataClassHelpers.addHash(this.userName, result, 31);
      result = DataClassHelpers.addHash(this.userEnName, result, 31);
      result = DataClassHelpers.addHash(this.userPhone, result, 31);
      result = DataClassHelpers.addHash(this.userId, result, 31);
      result = DataClassHelpers.addHash(this.corpName, result, 31);
      // Same pattern as the int block: departName through addHash, then isFinger as 1231 or 1237,
      // then secondAuthType, each step followed by *31.
      result = ((DataClassHelpers.addHash(this.departName, result, 31) + (this.isFinger ? 1231 : 1237)) * 31 + this.secondAuthType) * 31;
      result = DataClassHelpers.addHash(this.pinCode, result, 31);
      result = DataClassHelpers.addHash(this.patternCode, result, 31);
      // With isLogin true and isBlocked false this becomes ((h + 1231) * 31 + 1237) * 31, where h
      // is the value returned for password.
      result = ((DataClassHelpers.addHash(this.password, result, 31) + (this.isLogin ? 1231 : 1237)) * 31 + (this.isBlocked ? 1231 : 1237)) * 31;
      result = DataClassHelpers.addHash(this.profileUri, result, 31);
      result = DataClassHelpers.addHash(this.encoded64Picture, result, 31);
      result = DataClassHelpers.addHash(this.androidVersion, result, 31);
      result = DataClassHelpers.addHash(this.localVersion, result, 31);
      result = DataClassHelpers.addHash(this.simOperator, result, 31);
      result = DataClassHelpers.addHash(this.simSerial, result, 31);
      result = DataClassHelpers.addHash(this.deviceId, result, 31);
      result = DataClassHelpers.addHash(this.androidId, result, 31);
      result = DataClassHelpers.addHash(this.phoneBrand, result, 31);
      result = DataClassHelpers.addHash(this.phoneModel, result, 31);
      // token is added with no final *31 and is dereferenced directly like siteCode; it is final
      // and null-checked in the constructor, so it holds a non-null value here.
      return this.token.hashCode() + result;
   }

   /**
    * Most fields are copied to locals before the string is built. corpName, departName and token
    * are read straight from the fields. The output contains every field except idx,
    * including password, pinCode, patternCode and token, in constructor order.
    */
   public final String toString() {
      String siteCode = this.siteCode;
      String siteName = this.siteName;
      int siteIdx = this.siteIdx;
      int siteUserIdx = this.siteUserIdx;
      int userIdx = this.userIdx;
      int phoneIdx = this.phoneIdx;
      String userName = this.userName;
      String userEnName = this.userEnName;
      String userPhone = this.userPhone;
      String userId = this.userId;
      boolean isFinger = this.isFinger;
      int secondAuthType = this.secondAuthType;
      String pinCode = this.pinCode;
      String patternCode = this.patternCode;
      String password = this.password;
      boolean isLogin = this.isLogin;
      boolean isBlocked = this.isBlocked;
      String profileUri = this.profileUri;
      String encoded64Picture = this.encoded64Picture;
      String androidVersion = this.androidVersion;
      String localVersion = this.localVersion;
      String simOperator = this.simOperator;
      String simSerial = this.simSerial;
      String deviceId = this.deviceId;
      String androidId = this.androidId;
      String phoneBrand = this.phoneBrand;
      String phoneModel = this.phoneModel;
      // The builder is seeded with the class name and first label, and each later label starts
      // with a comma and space, so the text reads CardInfo(siteCode=..., siteName=..., ...).
      StringBuilder builder = new StringBuilder("CardInfo(siteCode=");
      builder.append(siteCode);
      builder.append(", siteName=");
      builder.append(siteName);
      builder.append(", siteIdx=");
      builder.append(siteIdx);
      builder.append(", siteUserIdx=");
      builder.append(siteUserIdx);
      builder.append(", userIdx=");
      builder.append(userIdx);
      builder.append(", phoneIdx=");
      builder.append(phoneIdx);
      builder.append(", userName=");
      builder.append(userName);
      builder.append(", userEnName=");
      builder.append(userEnName);
      builder.append(", userPhone=");
      builder.append(userPhone);
      builder.append(", userId=");
      builder.append(userId);
      builder.append(", corpName=");
      builder.append(this.corpName);
      builder.append(", departName=");
      builder.append(this.departName);
      builder.append(", isFinger=");
      // StringBuilder.append(boolean) writes true or false and append(int) writes decimal digits,
      // while a String field reassigned to null is written as null.
      builder.append(isFinger);
      builder.append(", secondAuthType=");
      builder.append(secondAuthType);
      builder.append(", pinCode=");
      builder.append(pinCode);
      builder.append(", patternCode=");
      builder.append(patternCode);
      builder.append(", password=");
      builder.append(password);
      builder.append(", isLogin=");
      builder.append(isLogin);
      builder.append(", isBlocked=");
      builder.append(isBlocked);
      builder.append(", profileUri=");
      builder.append(profileUri);
      builder.append(", encoded64Picture=");
      builder.append(encoded64Picture);
      builder.append(", androidVersion=");
      builder.append(androidVersion);
      builder.append(", localVersion=");
      builder.append(localVersion);
      builder.append(", simOperator=");
      builder.append(simOperator);
      builder.append(", simSerial=");
      builder.append(simSerial);
      // The deviceID and androidID labels use the same spelling as the names passed to
      // Intrinsics.checkNotNullParameter in the constructor, not the field names.
      builder.append(", deviceID=");
      builder.append(deviceId);
      builder.append(", androidID=");
      builder.append(androidId);
      builder.append(", phoneBrand=");
      builder.append(phoneBrand);
      builder.append(", phoneModel=");
      builder.append(phoneModel);
      builder.append(", token=");
      builder.append(this.token);
      // The closing parenthesis ends the text after token, the last field printed.
      builder.append(")");
      return builder.toString();
   }
}
