/*
 * Builds one TextField per check on the FX thread, registers FieldValidation on it according to
 * its id, types the text and reads the flags the validators set. The title field uses the
 * one-argument registration. The numeric fields get an extra check that always passes, so only
 * their range check can fail.
 */
package com.obsanex.kepsuite.devices.olt.ui.standards.validation;

import com.obsanex.kepsuite.testutil.Fx;

import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The checks of the standard editor's fields, as the right side registers them. */
class FieldValidationTest {

    @BeforeAll
    static void startFx() {
        Fx.start();
    }

    /** A field with that id holding that text; the validators run on the FX thread after each change. */
    private static FieldValidation typed(String id, String text) throws Exception {
        FieldValidation validation = Fx.call(() -> {
            TextField field = new TextField();
            field.setId(id);
            FieldValidation v = new FieldValidation();
            if (id.equals("standardTitleField")) {
                v.registerValidator(field);
            } else {
                v.registerValidator(field, value -> true);
            }
            field.setText(text);
            return v;
        });
        // A second call on the FX thread returns only after anything that setText posted there has
        // run.
        return Fx.call(() -> validation);
    }

    @Test
    void standardTitleMustHoldOneToFourteenCharactersAndNotBeEmpty() throws Exception {
        // Fourteen characters, the longest title accepted, leaves all three flags false.
        FieldValidation fine = typed("standardTitleField", "IEC 60156-1234");
        assertFalse(fine.getValResult() || fine.isNumberOfCharsCondition() || fine.isCharsCondition());
        for (String wrongLength : new String[]{"", "IEC 60156-12345"}) {
            FieldValidation v = typed("standardTitleField", wrongLength);
            assertTrue(v.isNumberOfCharsCondition() && v.getValResult(), wrongLength);
        }
        assertTrue(typed("standardTitleField", "Empty").isCharsCondition());
    }

    @Test
    void numberFieldsMustHoldANumberInTheirRange() throws Exception {
        assertFalse(typed("gapField", "2.5").isContentIsFail());
        assertTrue(typed("gapField", "10").isContentIsFail());
        // A comma used as the decimal separator is not read as a number.
        assertTrue(typed("gapField", "2,5").isContentIsFail());
        // The stir time accepts 3600 and refuses one more.
        assertFalse(typed("stirField_1", "3600").isContentIsFail());
        assertTrue(typed("stirField_1", "3601").isContentIsFail());
    }
}
