// Stand-in for Google Play Services' Plus PersonBuffer (sign-in service, not rebuilt).
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer {
    private final List<Person> people = new ArrayList<>();

    public int getCount() {
        return people.size();
    }

    public Person get(int index) {
        return people.get(index);
    }

    public void close() {
    }
}
