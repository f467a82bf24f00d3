/*
 * Holds the AccountManager given at construction; no method here reads it.
 */
package tn.gnet.gcm.core;

import android.accounts.AccountManager;

public class ApiKeyProvider {
    private AccountManager accountManager;
    public ApiKeyProvider(AccountManager accountManager) {
        this.accountManager = accountManager;
    }
}
