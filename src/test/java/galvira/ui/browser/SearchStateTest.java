/*
 * Tests SearchState against a TestSearchServer with twelve answering pictures. next walks the
 * results in order, and after ten steps the eleventh call returns to the first picture. A null
 * title yields no current URL.
 */
package galvira.ui.browser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URL;

import galvira.imagesearch.TestSearchServer;

import org.junit.jupiter.api.Test;

class SearchStateTest {

    @Test
    void goesBackToFirstResultAfterItsLimit() throws Exception {
        String[] pictures = new String[12];
        for (int i = 0; i < pictures.length; i++) {
            pictures[i] = "/ok" + i + ".png";
        }
        try (TestSearchServer server = new TestSearchServer(pictures)) {
            SearchState state = new SearchState("some title");
            for (int i = 0; i < 10; i++) {
                state.next();
                assertEquals(new URL(server.address + pictures[i]), state.getCurrentURL());
            }
            // Pictures 10 and 11 exist on the server, so returning to picture 0 here shows the
            // limit comes from SearchState, not from the number of results.
            state.next();
            assertEquals(new URL(server.address + pictures[0]), state.getCurrentURL());
        }
    }

    @Test
    void nullTitleGivesNoPicture() {
        SearchState state = new SearchState(null);
        state.next();
        assertNull(state.getCurrentURL());
    }
}
