package com.melrario.authenticator.model.api

/**
 * The user part of a PairPcRequest. Nothing builds a PairPcRequest yet, so no field is known; it
 * serialises as an empty object.
 */
class PairPcUserInfo
