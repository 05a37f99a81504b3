/*
 * Reports that no class is a record and rejects each record lookup by throwing
 * UnsupportedOperationException, for JVMs without record support.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Fallback for runtimes without records: nothing is a record, record lookups are never expected.
public final class NoRecordSupport extends RecordHelper {
   /**
    * kind is passed unchanged to the RecordHelper constructor.
    */
   public NoRecordSupport(int kind) {
      super(kind);
   }

   @Override
   public final String[] getRecordComponentNames(Class type) {
      throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
   }

   @Override
   public final Constructor getCanonicalRecordConstructor(Class type) {
      throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
   }

   @Override
   public final Method getAccessor(Class type, Field field) {
      throw new UnsupportedOperationException("Records are not supported on this JVM, this method should not be called");
   }

   @Override
   public final boolean isRecord(Class type) {
      // Returns false for any argument without inspecting it, so callers that test isRecord first
      // skip the three throwing lookups.
      return false;
   }
}
