/*
 * Tests MModel's static helpers with worked inputs: nuinui scoring on split numbers, getType
 * mapping two-digit numbers to zodiac labels, and dy naming the digits one to nine.
 */
package jh.model;

import org.junit.Test;

import static org.junit.Assert.*;

public class MModelTest {

    private static String niu(String numbers) {
        return MModel.nuinui(numbers.split(","));
    }

    @Test
    public void nuinuiScoresTheTwoLeftAfterTheFirstTenTriple() {
        // 3+7+0=10 is the first triple summing to a multiple of ten, and the 4+5 left over gives
        // nine.
        assertEquals("牛九", niu("3,7,0,4,5"));
        assertEquals("牛五", niu("1,2,3,4,5"));
        // 6+4+0=10, and the leftover 5+5=10 scores as 牛牛.
        assertEquals("牛牛", niu("6,4,0,5,5"));
        assertEquals("无牛", niu("1,1,1,1,1"));
        // With two numbers there is no triple, so there is no niu.
        assertEquals("无牛", niu("5,5"));
    }

    @Test
    public void getTypeMapsPaddedNumbersToZodiacs() {
        assertEquals("猪", MModel.getType("01"));
        assertEquals("猪", MModel.getType("49"));
        assertEquals("狗", MModel.getType("38"));
        assertEquals("鼠", MModel.getType("48"));
        // Only zero-padded two-digit numbers from 01 to 49 map; "1" and "50" give an empty string.
        assertEquals("", MModel.getType("1"));
        assertEquals("", MModel.getType("50"));
    }

    @Test
    public void dyNamesOneToNineElseNiu() {
        assertEquals("一", MModel.dy(1));
        assertEquals("九", MModel.dy(9));
        assertEquals("牛", MModel.dy(0));
        assertEquals("牛", MModel.dy(10));
    }
}
