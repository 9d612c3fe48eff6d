package dev.sh.sanghun.braille;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrailleKeyboardTest {

    @Test
    public void opensOnAFieldAndTypesALetterFromDotKeys() {
        BrailleHost host = new BrailleHost();
        host.cell(1);
        assertEquals("a", host.text());
    }
}
