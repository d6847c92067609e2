package dordevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import lib.GraphicControls.PageControl;

import org.junit.Test;

public class IrcTest {
	@Test
	public void startShowsStatusPageWithTextArea() throws Exception {
		assertTrue(Host.start() instanceof PageControl);
		PageControl pageControl = (PageControl) Host.start();
		assertEquals(1, pageControl.getSize());
		assertEquals("Status", pageControl.getPage(0).title);
		assertTrue(pageControl.getPage(0).textlist instanceof TextArea);
		assertTrue(Images.icons.getSize() > 0);
	}
}
