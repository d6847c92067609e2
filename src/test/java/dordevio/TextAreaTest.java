package dordevio;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Font;

import lib.GraphicControls.TextList;

import org.junit.Test;

public class TextAreaTest {

	static TextArea textArea() throws InterruptedException {
		Host.start();
		return new TextArea(176, 200, Font.SIZE_SMALL, 1, 999, new UIHandler());
	}

	@Test
	public void eachAddressIsOneLinkItem() throws Exception {
		String[] addresses = { "http://example.com/a?b=1", "https://www.example.com/a", "ftp://files.example.com/x_y", "mailto:me@example.com", "www.example.com/a" };
		for (int i = 0; i < addresses.length; i++) {
			TextArea textArea = textArea();
			textArea.addIRCText("see " + addresses[i] + " now", true);
			assertEquals(3, textArea.items.size());
			assertEquals("see", textArea.getItemText(0));
			assertEquals(TextList.TYPE_PLAIN, textArea.getItemType(0));
			assertEquals(addresses[i], textArea.getItemText(1));
			assertEquals(TextList.TYPE_URL, textArea.getItemType(1));
			assertEquals(" now", textArea.getItemText(2));
			assertEquals(TextList.TYPE_PLAIN, textArea.getItemType(2));
		}
	}
}
