/*
 * Small working replacement for play-services-fitness' FitnessOptions: the data types and access
 * an app asks for, handed to the served GoogleSignIn as a sign-in extension (its scopes).
 */
package com.google.android.gms.fitness;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptionsExtension;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FitnessOptions implements GoogleSignInOptionsExtension {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Map<DataType, Integer> access;

    private FitnessOptions(Map<DataType, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public int getExtensionType() {
        return FITNESS;
    }

    @Override
    public Bundle toBundle() {
        return new Bundle();
    }

    @Override
    public List<Scope> getImpliedScopes() {
        List<Scope> scopes = new ArrayList<>();
        for (Map.Entry<DataType, Integer> entry : access.entrySet()) {
            Scope scope = new Scope(entry.getKey().getScope(entry.getValue() == ACCESS_WRITE));
            if (!scopes.contains(scope)) {
                scopes.add(scope);
            }
        }
        return scopes;
    }

    public static final class Builder {
        private final Map<DataType, Integer> access = new LinkedHashMap<>();

        /**
         * Any access int is accepted here, and a repeated data type keeps the larger value, so a
         * later read never lowers an earlier write. play-services-fitness rejects values other
         * than ACCESS_READ or ACCESS_WRITE with IllegalArgumentException; this stub does not
         * check.
         */
        public Builder addDataType(DataType dataType, int accessType) {
            Integer old = access.get(dataType);
            access.put(dataType, old == null ? accessType : Math.max(old, accessType));
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashMap<>(access));
        }
    }
}
