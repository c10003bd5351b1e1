/*
 * Reads a CBOR 'extensions' map keyed by extension id text in two ways: fromCborData reduces each
 * value to a boolean, while fromCborDataContext hands each value to ExtensionContext.fromCborData.
 * Both return null when the parameter is absent and throw CTAP2_ERR_CBOR_UNEXPECTED_TYPE when it
 * is not a map.
 */
package com.melrario.authenticator.fido.ctap2.parameters;

import co.nstant.in.cbor.model.DataItem;
import co.nstant.in.cbor.model.MajorType;
import co.nstant.in.cbor.model.Map;
import co.nstant.in.cbor.model.SimpleValue;
import co.nstant.in.cbor.model.SimpleValueType;
import co.nstant.in.cbor.model.UnicodeString;

import com.melrario.authenticator.fido.ctap2.CtapException;
import com.melrario.authenticator.fido.ctap2.consts.CtapStatus;
import com.melrario.authenticator.fido.ctap2.dictionaries.ExtensionContext;

import java.util.HashMap;

public class ExtensionsProvider {
    public static HashMap<String, Boolean> fromCborData(DataItem item) throws CtapException {
        if (item == null) {
            return null;
        }

        // must be from type MAP
        if (!item.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("Request with 'extensions' parameter is not from type MAP.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        HashMap<String, Boolean> extensions = new HashMap<>();

        Map extensionMap = (Map) item;

        for (DataItem extensionId: extensionMap.getKeys()) {
            // Each value must be a CBOR simple value and each key a text string; other types fail
            // the casts with ClassCastException rather than CtapException.
            SimpleValue simpleExtensionValue = (SimpleValue) extensionMap.get(extensionId);

            // add the pair key = extension_id , value = simple_value into the extension_map
            extensions.put(((UnicodeString) extensionId).getString(),
                    simpleExtensionValue.getSimpleValueType().equals(SimpleValueType.TRUE));
        }

        return extensions;
    }

    public static HashMap<String, ExtensionContext> fromCborDataContext(DataItem item) throws CtapException {
        if (item == null) {
            return null;
        }

        // must be from type MAP
        if (!item.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("Request with 'extensions' parameter is not from type MAP.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        HashMap<String, ExtensionContext> extensions = new HashMap<>();

        Map extensionMap = (Map) item;

        for (DataItem extensionId: extensionMap.getKeys()) {
            // add the pair key = extension_id , value = extension_context into the extension_map
            extensions.put(((UnicodeString) extensionId).getString(),
                    new ExtensionContext().fromCborData(extensionMap.get(extensionId)));
        }

        return extensions;
    }
}
