// Stand-in for Google Play Services' Plus API (sign-in service, not rebuilt): the local account has
// no Plus profile and no visible people.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public final class Plus {
    public static final PeopleApi PeopleApi = new PeopleApi();
    public static final AccountApi AccountApi = new AccountApi();

    private Plus() {
    }

    public static final class PlusOptions {
        public static PlusOptions builder() {
            return new PlusOptions();
        }
    }

    public static final class PeopleApi {
        public PendingResult<People.LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
            return new PendingResult<People.LoadPeopleResult>(new People.LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SUCCESS);
                }

                @Override
                public PersonBuffer getPersonBuffer() {
                    return new PersonBuffer();
                }
            });
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }
    }

    public static final class AccountApi {
        public String getAccountName(GoogleApiClient client) {
            // Reads the gms.account system property, not a signed-in account as Play Services
            // does.
            return System.getProperty("gms.account", "user@example.com");
        }

        /**
         * Empty here, whereas Play Services clears the default account.
         */
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
            return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS));
        }
    }
}
