/*
 * Produces the CBOR-encoded authenticatorGetInfo map that this authenticator reports: versions,
 * extensions, AAGUID, option flags and transports. All of it is fixed except the AAGUID, which is
 * read from CommandsUtils on each call. The result is the bare map, with no status byte in front.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido

import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.model.Array
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.SimpleValue
import co.nstant.`in`.cbor.model.SimpleValueType
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.melrario.authenticator.fido.commands.CommandsUtils
import java.io.ByteArrayOutputStream

object GetInfoBuilder {
    fun build(): ByteArray {
        val versions = Array()
        versions.add(UnicodeString("FIDO_2_0"))
        versions.add(UnicodeString("FIDO_2_1"))

        val extensions = Array()
        extensions.add(UnicodeString("devicePubKey"))

        val aaguid = ByteString(CommandsUtils.getAaguid())

        // Reports user presence, user verification and resident keys as supported, and reports
        // that this is not a platform authenticator.
        val options = Map()
        options.put(UnicodeString("up"), SimpleValue(SimpleValueType.TRUE))
        options.put(UnicodeString("uv"), SimpleValue(SimpleValueType.TRUE))
        options.put(UnicodeString("rk"), SimpleValue(SimpleValueType.TRUE))
        options.put(UnicodeString("plat"), SimpleValue(SimpleValueType.FALSE))


        val tranports = Array()
        tranports.add(UnicodeString("cable"))
        tranports.add(UnicodeString("hybrid"))
        tranports.add(UnicodeString("internal"))


        //build command
        val map = Map()
        // The integer keys follow the CTAP2 getInfo layout: 1 versions, 2 extensions, 3 aaguid, 4
        // options, 9 transports.
        map.put(UnsignedInteger(1), versions)
        map.put(UnsignedInteger(2), extensions)
        map.put(UnsignedInteger(3), aaguid)
        map.put(UnsignedInteger(4), options)
        map.put(UnsignedInteger(9), tranports)

        //encode
        val outputStream = ByteArrayOutputStream()
        val encoder = CborEncoder(outputStream)
        encoder.encode(CborBuilder().add(map).build())


        return outputStream.toByteArray()
    }
}
