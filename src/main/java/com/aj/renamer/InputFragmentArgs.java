/*
 * Wraps InputFragment's arguments. fromBundle is the only way to build one, and it throws
 * IllegalArgumentException when "operationNumber" is absent instead of falling back to a default.
 */
package com.aj.renamer;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * The arguments of InputFragment: the int "operationNumber", which picks the operation (0 to 6).
 */
public class InputFragmentArgs {

    private final int operationNumber;

    private InputFragmentArgs(int operationNumber) {
        this.operationNumber = operationNumber;
    }

    @NonNull
    public static InputFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // The key is checked first because Bundle.getInt returns 0 for a missing key, which would
        // quietly select the first operation.
        if (!bundle.containsKey("operationNumber")) {
            throw new IllegalArgumentException("Required argument \"operationNumber\" is missing");
        }
        return new InputFragmentArgs(bundle.getInt("operationNumber"));
    }

    public int getOperationNumber() {
        return operationNumber;
    }
}
