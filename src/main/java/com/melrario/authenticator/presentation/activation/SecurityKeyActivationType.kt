package com.melrario.authenticator.presentation.activation

/**
 * Pairs each activation kind with an integer code. ofValue reverses this by a linear scan, so 2
 * gives LOGIN_PERSONAL and an unknown code such as 4 gives null.
 */
enum class SecurityKeyActivationType(val type: Int) {
  REGISTER_PERSONAL(1),
  LOGIN_PERSONAL(2),
  LOGIN_BUSINESS(3);

  companion object {
    fun ofValue(value: Int): SecurityKeyActivationType? {
      for (type in SecurityKeyActivationType.values()) {
        if (type.type == value) {
          return type
        }
      }
      return null
    }
  }
}
