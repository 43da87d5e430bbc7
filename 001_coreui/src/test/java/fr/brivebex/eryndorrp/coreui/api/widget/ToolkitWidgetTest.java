/*
 * Tests the toolkit widgets inside a real Screen on the stub host. The Board screen adds a badge,
 * a slider, a progress bar and a length-limited text box, and logs what the slider and the box
 * report into heard. The test draws the screen, drives it with mouse clicks, key presses and typed
 * characters, then checks both the log and the strings drawn afterwards.
 */
package fr.brivebex.eryndorrp.coreui.api.widget;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubhost.Host;

/** The toolkit's badge, slider, progress bar and text box drawn and used in a screen like any widget. */
class ToolkitWidgetTest {
    @TempDir Path dir;
    final List<String> out = new ArrayList<>();

    static class Board extends Screen {
        final List<String> heard = new ArrayList<>();
        EryndorSlider slider;
        EryndorProgressBarWidget bar;
        EryndorTextBox box;

        Board() {
            super(Component.literal("Board"));
        }

        @Override
        protected void init() {
            addRenderableWidget(new EryndorBadge(10, 10, 80, 14, Component.literal("en ligne"), 0xFF00FF66));
            // An empty updateMessage keeps the label from being rebuilt on its own, and applyValue
            // records each value change.
            slider = addRenderableWidget(new EryndorSlider(10, 30, 208, 20, Component.empty(), 0.25) {
                @Override protected void updateMessage() {}

                @Override protected void applyValue() { heard.add("slider " + value); }
            });
            bar = addRenderableWidget(new EryndorProgressBarWidget(10, 60, 200, 12, "Chargement", 0.5));
            box = addRenderableWidget(new EryndorTextBox(font, 10, 80, 120, 20, Component.literal("Nom")));
            // A limit of 5 characters is what cuts the typed name down to "Alexa".
            box.setMaxLength(5);
            box.setResponder(text -> heard.add("box " + text));
        }
    }

    @Test
    void widgetsDrawAndReact() {
        Host host = Host.boot(dir, "Admin", 4, out::add);
        Board board = new Board();
        host.client.setScreen(board);
        // The first draw shows the badge's dot and upper-cased label, the slider at 25% and the
        // bar at 50%.
        assertTrue(host.draw().containsAll(List.of("●", "EN LIGNE", "Volume: 25%", "Chargement : 50%")));

        board.mouseClicked(10 + 4 + 75, 35, 0); // 3/4 of the slider's 100 px track (108 wide, 4 px ends)
        // 262 is GLFW's right-arrow key. One step moves the slider from 0.75 to 0.76.
        board.keyPressed(262, 0, 0); // Right: one step
        // A progress above 1 is displayed as 100% in the later draw.
        board.bar.setProgress(1.7);
        board.bar.setProgressColor(0xFFFF0000);
        // Clicks inside the text box so it takes the focus before typing.
        board.mouseClicked(15, 85, 0);
        for (char c : "Alexandre".toCharArray()) board.charTyped(c, 0);
        assertEquals("Alexa", board.box.getValue());
        // As in the game, the responder also hears cursor moves and inserts refused at the max length.
        assertEquals(List.of("slider 0.75", "slider 0.76", "box ", "box A"), board.heard.subList(0, 4));
        assertEquals("box Alexa", board.heard.get(board.heard.size() - 1));
        assertTrue(host.draw().containsAll(List.of("Volume: 76%", "Chargement : 100%", "Alexa")));
        host.stop();
    }
}
