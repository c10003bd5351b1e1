/*
 * Converts a CBOR 'options' map into the list of OptionParameter values set to true, skipping keys
 * that no OptionParameter matches. fromRegistrationCborData rejects up=true and always appends UP
 * at the end. fromAuthenticationCborData rejects rk=true and appends UP only when no 'up' key was
 * present. Both treat an absent map as just [UP] and a non-map as CTAP2_ERR_CBOR_UNEXPECTED_TYPE.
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
import com.melrario.authenticator.fido.ctap2.enumerations.OptionParameter;

import java.util.ArrayList;
import java.util.List;

public class OptionsProvider {
    public static List<OptionParameter> fromRegistrationCborData(DataItem item) throws CtapException {
        List<OptionParameter> options = new ArrayList<>();

        // If no 'options' are given add only the default value UP=true;
        if (item == null) {
            options.add(OptionParameter.UP);
            return options;
        }

        // must be from type MAP
        if (!item.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("Request with 'options' parameter is not from type MAP.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map optionsMap = (Map) item;

        for (DataItem key : optionsMap.getKeys()) {
            String option = ((UnicodeString) key).getString();
            // The value is read before the support check, so even an unknown option must carry a
            // CBOR simple value.
            boolean optionValue = getBooleanValue(optionsMap.get(key));

            // unsupported options should be ignored, not rejected ;
            if (!OptionParameter.isSupportedOption(option)) {
                continue;
            }

            // check if up=true is passed
            if (OptionParameter.ofValue(option).equals(OptionParameter.UP) && optionValue) {
                throw new CtapException("Request with 'options' parameter contains invalid for this command.",
                        CtapStatus.CTAP2_ERR_INVALID_OPTION);
            }

            if (optionValue) {
                // ofValue cannot return null here because unsupported names were skipped above.
                options.add(OptionParameter.ofValue(option));
            }
        }

        // always add the default value UP=true
        options.add(OptionParameter.UP);

        // Example: {"rk": true, "uv": false, "up": false} returns [RK, UP].
        return options;
    }

    public static List<OptionParameter> fromAuthenticationCborData(DataItem item) throws CtapException {
        List<OptionParameter> options = new ArrayList<>();

        // If no 'options' are given add only the default value UP=true;
        if (item == null) {
            options.add(OptionParameter.UP);
            return options;
        }

        // must be from type MAP
        if (!item.getMajorType().equals(MajorType.MAP)) {
            throw new CtapException("Request with 'options' parameter is not from type MAP.",
                    CtapStatus.CTAP2_ERR_CBOR_UNEXPECTED_TYPE);
        }

        Map optionsMap = (Map) item;

        // Set for any 'up' key, true or false, so up=false keeps UP out of the result entirely.
        boolean isUpFound = false;
        for (DataItem key : optionsMap.getKeys()) {
            String option = ((UnicodeString) key).getString();
            boolean optionValue = getBooleanValue(optionsMap.get(key));

            // unsupported options should be ignored, not rejected
            if (!OptionParameter.isSupportedOption(option)) {
                continue;
            }

            // check if Rk=TRUE is passed
            if (OptionParameter.ofValue(option).equals(OptionParameter.RK) && optionValue) {
                throw new CtapException("Request with 'options' parameter contains invalid for this command.",
                        CtapStatus.CTAP2_ERR_INVALID_OPTION);
            }

            if (OptionParameter.ofValue(option).equals(OptionParameter.UP)) {
                isUpFound = true;
            }

            if (optionValue) {
                options.add(OptionParameter.ofValue(option));
            }
        }

        // Add the default option presence of user: UP=true
        if (!isUpFound) {
            // Example: {"uv": true} returns [UV, UP], while {"up": false, "uv": true} returns [UV]
            // and {"up": true} returns [UP] only once.
            options.add(OptionParameter.UP);
        }

        return options;
    }

    private static boolean getBooleanValue(DataItem optionValue) {
        // Only the simple value TRUE counts as true; a non-simple value fails the cast.
        return ((SimpleValue) optionValue).getSimpleValueType().equals(SimpleValueType.TRUE);
    }
}
