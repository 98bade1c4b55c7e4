/*
 * Tests UserModel's static helpers, which pull the array out of a server answer.
 * getJsonStrFromNetData returns the array text, getJsonObject the first element, getJsonObjects
 * all the elements, and getEntityFromJson elements mapped to a class. It also checks removeBOM.
 * Each test pairs a normal answer with inputs that have no array, an empty array or unusable
 * elements.
 */
package jh.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    /**
     * An answer whose "d" array holds two objects, with codes "a" and "b".
     */
    private static final String NET = "{\"d\":[{\"lotteryCategoryCode\":\"a\"},{\"lotteryCategoryCode\":\"b\"}]}";

    @Test
    public void getJsonStrFromNetDataCutsOutermostArray() {
        assertEquals("[{\"a\":[1]}]", UserModel.getJsonStrFromNetData("{\"d\":[{\"a\":[1]}]}"));
        assertEquals("", UserModel.getJsonStrFromNetData("{\"d\":1}"));
        // A closing bracket before the opening one counts as no array and gives an empty string.
        assertEquals("", UserModel.getJsonStrFromNetData("]x["));
    }

    @Test
    public void getJsonObjectsReadTheArray() throws Exception {
        assertEquals("a", UserModel.getJsonObject(NET).getString("lotteryCategoryCode"));
        // An empty array has no first element, so the result is null.
        assertNull(UserModel.getJsonObject("{\"d\":[]}"));
        assertNull(UserModel.getJsonObject("no array"));
        List<org.json.JSONObject> all = UserModel.getJsonObjects(NET);
        assertEquals(2, all.size());
        assertEquals("b", all.get(1).getString("lotteryCategoryCode"));
        assertTrue(UserModel.getJsonObjects("{}").isEmpty());
    }

    @Test
    public void getEntityFromJsonMapsEachElementOrNull() {
        List<MTypeModel> list = UserModel.getEntityFromJson(NET, MTypeModel.class);
        assertEquals(2, list.size());
        assertEquals("b", list.get(1).getLotteryCategoryCode());
        assertNull(UserModel.getEntityFromJson("{}", MTypeModel.class));
        // An array whose element is a number, not an object, maps to null rather than to a list.
        assertNull(UserModel.getEntityFromJson("[1]", MTypeModel.class));
    }

    @Test
    public void removeBOMDropsOnlyALeadingMark() {
        assertEquals("{}", UserModel.removeBOM("\uFEFF{}"));
        // Only a byte order mark at the start is removed; one at the end stays.
        assertEquals("{}\uFEFF", UserModel.removeBOM("{}\uFEFF"));
        assertEquals("", UserModel.removeBOM(""));
        assertNull(UserModel.removeBOM(null));
    }
}
