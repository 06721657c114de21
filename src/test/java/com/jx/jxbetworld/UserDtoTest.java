/*
 * Checks isAnyPurchased: a list holding only the free product 1, even twice, is no purchase, while
 * product 17 alongside it counts as one.
 */
package com.jx.jxbetworld;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jx.jxbetworld.data.UserDto;

import org.junit.Test;

public class UserDtoTest {
    private static UserDto user(String userAppIds) {
        return new UserDto(1, "", "", "", true, "", "", false, "", "", userAppIds, true, "", "", false, false, "");
    }

    @Test
    public void anyPurchaseIsAnyAppTypeButTheFreeOne() {
        assertFalse(user("1,1").isAnyPurchased());
        assertTrue(user("1,17").isAnyPurchased());
    }
}
