/*
 * Covers InputValidator's static checks for phone numbers, names and patterns, together with the
 * InputFilter it builds for name fields.
 */
package com.ixvevik.sineo.library.util;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Checks of the insured person form and the coupon code. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void phoneNumbersAndNamesAreChecked() {
        assertFalse(InputValidator.checkPhoneInvalid(RuntimeEnvironment.getApplication(), "13800000000"));
        // A failed phone check also shows a toast, which ShadowToast reads back.
        assertTrue(InputValidator.checkPhoneInvalid(RuntimeEnvironment.getApplication(), "2380000000"));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(InputValidator.isInvalidName("张三"));
        // A name fails when it holds a digit or is empty.
        assertTrue(InputValidator.isInvalidName("张三1"));
        assertTrue(InputValidator.isInvalidName(""));
        assertTrue(InputValidator.matches("^[a-zA-Z0-9]{8}$", "AB12cd34"));
        // A null input does not match rather than throwing.
        assertFalse(InputValidator.matches("^[a-zA-Z0-9]{8}$", null));
    }

    @Test
    public void theNameFilterDropsWhatANameCannotHold() {
        SpannableStringBuilder typed = new SpannableStringBuilder("李4四!");
        // The filter returns the typed text without the digit and the punctuation.
        assertEquals("李四", InputValidator.createNameFilter().filter(typed, 0, typed.length(), new SpannableString(""), 0, 0).toString());
        // Under the InputFilter contract, null means the input is kept as typed.
        assertEquals(null, InputValidator.createNameFilter().filter("王五", 0, 2, new SpannableString(""), 0, 0));
    }
}
