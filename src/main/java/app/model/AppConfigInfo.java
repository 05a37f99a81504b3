package app.model;

/**
 * Equality and hash cover only the two view flags, so two instances that differ only in idx
 * compare equal.
 */
public final class AppConfigInfo {
   public final boolean isHiddenGuildView;
   public final boolean isHiddenTermsView;
   public int idx;

   public AppConfigInfo(boolean isHiddenTermsView, boolean isHiddenGuildView) {
      this.isHiddenTermsView = isHiddenTermsView;
      this.isHiddenGuildView = isHiddenGuildView;
   }

   /**
    * The terms flag is compared before the guild flag; the result does not depend on that order.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AppConfigInfo)) {
         return false;
      } else {
         AppConfigInfo that = (AppConfigInfo)other;
         if (this.isHiddenTermsView != that.isHiddenTermsView) {
            return false;
         } else {
            return this.isHiddenGuildView == that.isHiddenGuildView;
         }
      }
   }

   /**
    * 1231 and 1237 are the values Boolean.hashCode gives for true and false. For example, both
    * flags true gives 1231 * 31 + 1231 = 39392.
    */
   public final int hashCode() {
      return (this.isHiddenTermsView ? 1231 : 1237) * 31 + (this.isHiddenGuildView ? 1231 : 1237);
   }

   /**
    * The field order here matches the equals and hashCode order, with terms first. idx is
    * left out.
    */
   public final String toString() {
      return "AppConfigInfo(isHiddenTermsView=" + this.isHiddenTermsView + ", isHiddenGuildView=" + this.isHiddenGuildView + ")";
   }
}
