package com.example.sanghun.withkey;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WithKeyBoardTest {

    @Test
    public void opensOnAFieldAndTypesAJamoFromDotKeys() {
        WithKeyHost host = new WithKeyHost();
        host.cell(2);
        assertEquals("ㄱ", host.text());
    }
}
