/*
 * Unit checks for the helpers under every server call: Dom4jUtil's text and markup reading, Tools'
 * reply unwrapping, TaxiDriver and Eval row lists, BaseUtil's lenient number and boolean parsing,
 * and NumericWheelAdapter's items.
 */
package com.velvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvobex.util.BaseUtil;
import com.velvobex.util.Dom4jUtil;
import com.velvobex.util.Eval;
import com.velvobex.util.TaxiDriver;
import com.velvobex.util.Tools;
import com.velvobex.wheelview.NumericWheelAdapter;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapPrimitive;
import org.robolectric.RobolectricTestRunner;

/** The parsing and conversion rules that every server job rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Wraps a reply in a result element and returns the row nodes under result/msg, the shape that
     * nodesToList reads.
     */
    private static List<Node> rows(String reply) {
        Document doc = Dom4jUtil.getDocumentFromString("<result>" + reply + "</result>");
        return doc.selectSingleNode("result").selectSingleNode("msg").selectNodes("row");
    }

    @Test
    public void dom4jUtilReadsTextAndMarkup() {
        Document doc = Dom4jUtil.getDocumentFromString("<result><slay>1</slay><msg><VN>2.0</VN><DL>u</DL></msg></result>");
        Node root = doc.selectSingleNode("result");
        assertEquals("1", Dom4jUtil.getChildNodeText(root, "slay"));
        // A child that holds elements gives back its inner markup, not just its text. A missing
        // child gives null, and malformed or empty input gives no document.
        assertEquals("<VN>2.0</VN><DL>u</DL>", Dom4jUtil.getChildNodeText(root, "msg"));
        assertNull(Dom4jUtil.getChildNodeText(root, "none"));
        assertNull(Dom4jUtil.getDocumentFromString("<a><b></a>"));
        assertNull(Dom4jUtil.getDocumentFromString(""));
    }

    @Test
    public void toolsParsesReplies() {
        assertEquals("验证码已发送", Tools.parseReturnMessage(new SoapPrimitive("<msg>验证码已发送</msg>")));
        assertEquals("", Tools.parseReturnMessage(null));
        assertEquals("", Tools.parseReturnMessage(new SoapPrimitive("<msg>")));
        // After trimming, content in braces between the outer tags is returned. Empty content,
        // plain content and null give null.
        assertEquals("{a}", Tools.trimHeadTail(" <K>{a}</K> "));
        assertNull(Tools.trimHeadTail("<K></K>"));
        assertNull(Tools.trimHeadTail("<K>a</K>"));
        assertNull(Tools.trimHeadTail(null));
    }

    @Test
    public void taxiDriverListRoundTrip() {
        List<TaxiDriver> drivers = TaxiDriver.nodesToList(null,
                rows("<msg><row><NO>D1</NO><DN>张</DN><KM>1.5</KM></row><row><NO>D2</NO><OT>x</OT></row></msg>"));
        assertEquals(2, drivers.size());
        // A missing OT becomes an empty string while a missing P stays null. listToNodesStr
        // rebuilds rows that parse back to the same values, and a null list gives an empty string.
        assertEquals("", drivers.get(0).getOt());
        assertNull(drivers.get(0).getP());
        List<TaxiDriver> back = TaxiDriver.nodesToList(null, rows("<msg>" + TaxiDriver.listToNodesStr(drivers) + "</msg>"));
        assertEquals("张", back.get(0).getDn());
        assertEquals("1.5", back.get(0).getKm());
        assertEquals("D2", back.get(1).getNo());
        assertEquals("x", back.get(1).getOt());
        assertEquals("", TaxiDriver.listToNodesStr(null));
    }

    @Test
    public void baseUtilParsesNumbersAndBooleans() {
        // parseInt truncates toward zero, so -3.9 gives -3. It falls back to the given default, or
        // to 0, on bad or null text.
        assertEquals(3, BaseUtil.parseInt("3.9"));
        assertEquals(-3, BaseUtil.parseInt("-3.9"));
        assertEquals(7, BaseUtil.parseInt("x", 7));
        assertEquals(0, BaseUtil.parseInt(null));
        // parseLong loses precision past 2^53: 9007199254740993 comes back as 9007199254740992.
        assertEquals(9007199254740992L, BaseUtil.parseLong("9007199254740993"));
        // Only 1 or true, in any case and after trimming, read as true; other words and null are
        // false.
        assertTrue(BaseUtil.parseBoolean(" 1 "));
        assertTrue(BaseUtil.parseBoolean("TRUE"));
        assertFalse(BaseUtil.parseBoolean("0"));
        assertFalse(BaseUtil.parseBoolean("yes"));
        assertFalse(BaseUtil.parseBoolean(null));
        assertFalse(BaseUtil.strNotEmpty("  "));
    }

    @Test
    public void numericWheelAdapterItems() {
        // From 0 to 10 by 3 gives 0, 3, 6 and 9: four items, index 3 formats as 09, and indexes
        // outside the range give null.
        NumericWheelAdapter adapter = new NumericWheelAdapter(0, 10, 3, "%02d");
        assertEquals(4, adapter.getItemsCount());
        assertEquals("09", adapter.getItem(3));
        assertNull(adapter.getItem(4));
        assertNull(adapter.getItem(-1));
        // The maximum length counts the sign, so -50 is three characters; the no-argument adapter
        // gives 9 as plain text.
        assertEquals(3, new NumericWheelAdapter(-50, 9, 1).getMaximumLength());
        assertEquals("9", new NumericWheelAdapter().getItem(9));
    }

    @Test
    public void evalRowsToList() {
        List<Eval> evals = Eval.nodesToList(null, rows("<msg><row><P>王先生</P><S>4星</S><T>t</T><R>好</R></row></msg>"));
        assertEquals(1, evals.size());
        assertEquals("王先生", evals.get(0).getP());
        assertEquals("4星", evals.get(0).getS());
        assertEquals("t", evals.get(0).getT());
        assertEquals("好", evals.get(0).getR());
        // A null row list adds nothing and returns the list it was given.
        assertEquals(evals, Eval.nodesToList(evals, null));
    }
}
