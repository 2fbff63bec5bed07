/*
 * Checks that Task.get(36) yields the lowercased word and letters and the image part of that
 * entry.
 */
package ua.com.lanvaza.a4pic_3_en;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class TaskTest {

    @Test
    public void getLowercasesAndSplitsTheEntry() {
        // "Shakespeare;rahSaeexkegsdp;24/20"
        HashMap<String, String> task = Task.get(36);
        assertEquals("shakespeare", task.get("word"));
        assertEquals("rahsaeexkegsdp", task.get("letters"));
        // TaskActivity opens this as "images/24/20.png".
        assertEquals("24/20", task.get("image"));
    }
}
