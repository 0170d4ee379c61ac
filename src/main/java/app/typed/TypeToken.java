/*
 * Captures a full generic Java type at runtime, built either by an anonymous subclass such as new
 * TypeToken<List<String>>() {} or through get. Both paths canonicalize the type with Gson's
 * $Gson$Types and derive the raw class and hash from it once. equals then compares types with
 * $Gson$Types.equals, so tokens from different paths match when they describe the same type.
 */
package app.typed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
  final Type type;
  final Class<? super T> rawType;
  final int hash;

  /**
   * The type comes from the generic superclass of getClass(), so this works only for a subclass
   * that names the type argument directly.
   */
  protected TypeToken() {
    this.type = getSuperclassTypeParameter(this.getClass());
    this.rawType = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.type);
    // The hash is cached so hashCode never recomputes it. This is sound only because type is
    // final.
    this.hash = type.hashCode();
  }

  TypeToken(Type type) {
    // checkNotNull rejects a null type. Canonicalizing turns any Type implementation into Gson's
    // own forms, so equals and hashCode behave the same whatever Type class the caller passed.
    this.type = com.google.gson.internal.$Gson$Types.canonicalize(com.google.gson.internal.$Gson$Preconditions.checkNotNull(type));
    this.rawType = (Class<? super T>) com.google.gson.internal.$Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  public static TypeToken<?> get(Type type) {
    return new TypeToken(type);
  }

  /**
   * The Class overload keeps T in the result, unlike the Type overload, which returns a wildcard
   * token.
   */
  public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken(type);
  }

  static Type getSuperclassTypeParameter(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    // A plain Class superclass means the subclass was declared without a type argument, as in new
    // TypeToken() {}, so there is no type to capture.
    if(superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    } else {
      ParameterizedType parameterized = (ParameterizedType)superclass;
      // Index 0 is the only type argument TypeToken declares.
      return com.google.gson.internal.$Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }
  }

  /**
   * This is final and uses instanceof, so an anonymous subclass and a token from get are equal
   * when their types match.
   */
  public final boolean equals(Object o) {
    return o instanceof app.typed.TypeToken && com.google.gson.internal.$Gson$Types.equals(this.type, ((app.typed.TypeToken)o).type);
  }

  public final int hashCode() {
    return this.hash;
  }

  public final String toString() {
    return com.google.gson.internal.$Gson$Types.typeToString(this.type);
  }

  public final Class<? super T> getRawType() {
    return this.rawType;
  }

  public final Type getType() {
    return this.type;
  }
}
