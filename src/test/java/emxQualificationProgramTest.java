/*
 * Runs emxQualificationProgram_mxJPO against a small in-memory server loaded from DATA. Each test
 * packs key=value arguments with pack, calls one static method with a Context, and checks the
 * rows, columns, flags or maps it returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static host.Launcher.pack;

import com.matrixone.apps.domain.util.MapList;

import host.Server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.junit.Test;

public class emxQualificationProgramTest {
	/**
	 * Part inherits from Item, which is CustomerExtensible, and Item inherits from Root, which is
	 * not. XP_Color extends XP_Base, XP_Old is deprecated and SysPart is not a customer interface,
	 * so each declaration feeds one case the tests check.
	 */
	private static final String DATA = String.join("\n",
			"type Root",
			"type Item parent=Root CustomerExtensible=TRUE",
			"type Part parent=Item label.en=Piece",
			"interface XP_Base types=Part customer=TRUE",
			"interface XP_Color parent=XP_Base types=Part attributes=Color,Finish customer=TRUE label.en=Colour",
			"interface XP_Weight types=Item attributes=Mass customer=TRUE",
			"interface XP_Root types=Root customer=TRUE",
			"interface XP_Old types=Part customer=TRUE IPML.Deprecated=Yes",
			"interface SysPart types=Part attributes=Internal",
			"bus 1001 type=Part interfaces=XP_Color,SysPart",
			"bus 1002 type=Part interfaces=XP_Base",
			"command vplm::ManageExtensions global=FALSE users=Designer,Reviewer");

	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh server loaded from
	 * DATA. Interfaces that one test adds to or removes from a bus therefore never reach another
	 * test.
	 */
	private Context context = context(DATA, "ctx::Designer.Company.Standard");

	private static Context context(String data, String role) {
		return new Context(new Server(data.lines()), role, Locale.ENGLISH);
	}

	private static String names(MapList rows) {
		// Joins the rows' names in row order, so string assertions also check the order of the
		// rows.
		return rows.stream().map(row -> (String) row.get("name")).collect(Collectors.joining(","));
	}

	private String onObject(String objectId) throws Exception {
		return names(emxQualificationProgram_mxJPO.getObjectExtensions(context, pack("objectId=" + objectId)));
	}

	@Test
	public void objectExtensionsAreTheCustomerOnesWithTheirRowIds() throws Exception {
		// Bus 1001 carries XP_Color and SysPart, but SysPart lacks customer=TRUE, so one row is
		// expected, with id[connection] holding the interface name.
		MapList rows = emxQualificationProgram_mxJPO.getObjectExtensions(context, pack("objectId=1001"));
		assertEquals(1, rows.size());
		assertEquals(Map.of("name", "XP_Color", "id", "1001", "id[connection]", "XP_Color"), rows.get(0));
	}

	@Test
	public void availableExtensionsLeaveOutDeprecatedNonCustomerPresentAndNonExtensibleAncestors() throws Exception {
		// For Part, XP_Color is already on 1001 and XP_Root targets Root, which lacks
		// CustomerExtensible. XP_Old is deprecated and SysPart is not a customer interface, which
		// leaves XP_Base and XP_Weight, the latter reached through Item.
		assertEquals("XP_Base,XP_Weight",
				names(emxQualificationProgram_mxJPO.getAvailableExtensions(context, pack("objectId=1001"))));
	}

	@Test
	public void columnsGiveTranslationsOrPlainNamesAndAttributeCounts() throws Exception {
		String[] list = pack("objectList=XP_Color,XP_Weight,XP_Base");
		// Only XP_Color has a label.en, so the other two are expected under their plain names, not
		// the emxFramework key that the stub's getMXI18NString returns.
		assertEquals("[Colour, XP_Weight, XP_Base]", emxQualificationProgram_mxJPO.getExtensionName(context, list).toString());
		// Part's label is Piece, while Item has no label and stays Item; the counts that follow
		// come from Color,Finish giving 2, Mass giving 1 and XP_Base having no attributes.
		assertEquals("[Piece, Item, Piece]", emxQualificationProgram_mxJPO.getExtensionType(context, list).toString());
		assertEquals("[2, 1, 0]", emxQualificationProgram_mxJPO.getExtensionNbrOfAttributes(context, list).toString());
	}

	@Test
	public void addAndRemoveChangeTheObjectsExtensions() throws Exception {
		emxQualificationProgram_mxJPO.addExtensionToObject(context, pack("objectId=1001", "extension=XP_Weight"));
		assertEquals("XP_Color,XP_Weight", onObject("1001"));
		emxQualificationProgram_mxJPO.removeExtensionFromObject(context, pack("objectId=1001", "extension=XP_Color"));
		assertEquals("XP_Weight", onObject("1001"));
	}

	@Test
	public void extensionCanBeAddedOnlyWhenNoExtensionOfTheSameRootIsOnTheObject() throws Exception {
		// XP_Base is the parent of XP_Color, so on 1001 and on 1002 the candidate and the present
		// extension share the root XP_Base. XP_Weight has no parent and so is its own root.
		assertFalse(emxQualificationProgram_mxJPO.extensionCanBeAdded(context, pack("objectId=1001", "extension=XP_Base")));
		assertFalse(emxQualificationProgram_mxJPO.extensionCanBeAdded(context, pack("objectId=1002", "extension=XP_Color")));
		assertTrue(emxQualificationProgram_mxJPO.extensionCanBeAdded(context, pack("objectId=1001", "extension=XP_Weight")));
	}

	@Test
	public void custoAttrsAreFoundOnlyOnExtensionsWithAttributes() throws Exception {
		// Bus 1001 carries XP_Color with two attributes, and bus 1002 carries only XP_Base, which
		// has none, so the two checks give opposite answers on each bus.
		assertTrue(emxQualificationProgram_mxJPO.isCustoAttrsOnObject(context, pack("objectId=1001")));
		assertFalse(emxQualificationProgram_mxJPO.isNoCustoAttrsOnObject(context, pack("objectId=1001")));
		assertFalse(emxQualificationProgram_mxJPO.isCustoAttrsOnObject(context, pack("objectId=1002")));
		assertTrue(emxQualificationProgram_mxJPO.isNoCustoAttrsOnObject(context, pack("objectId=1002")));
	}

	@Test
	public void extensionSelectedStopsWithTheMessageAndOtherwiseContinues() throws Exception {
		HashMap stop = emxQualificationProgram_mxJPO.isExtensionSelected(context, pack("relId=XP_Color"));
		assertEquals("Stop", stop.get("Action"));
		assertEquals("Extensions are selected: clear the selection before running this command.", stop.get("Message"));
		// pack() with no pairs still yields an empty paramMap. The absent relId, the text null and
		// a dotted id are all expected to give Continue.
		for (String[] args : new String[][] { pack(), pack("relId=null"), pack("relId=1234.5678.90.12") })
			assertEquals(Map.of("Action", "Continue"), emxQualificationProgram_mxJPO.isExtensionSelected(context, args));
	}

	@Test
	public void roleCheckGrantsGlobalCommandsListedRolesAndUndefinedCommands() throws Exception {
		// Designer is in the command's users list. Guest is not and global=FALSE, so Guest is
		// refused, while global=TRUE or data with no such command grants Guest access.
		assertTrue(emxQualificationProgram_mxJPO.customerExtCmdAccessWithRole(context, pack()));
		assertFalse(emxQualificationProgram_mxJPO.customerExtCmdAccessWithRole(context(DATA, "ctx::Guest.Company.Standard"), pack()));
		assertTrue(emxQualificationProgram_mxJPO.customerExtCmdAccessWithRole(
				context("command vplm::ManageExtensions global=TRUE", "ctx::Guest.Company.Standard"), pack()));
		assertTrue(emxQualificationProgram_mxJPO.customerExtCmdAccessWithRole(context("", "ctx::Guest.Company.Standard"), pack()));
	}

	@Test
	public void commandAccessIsRefusedOnTheCloudAndOtherwiseFollowsTheRole() throws Exception {
		assertTrue(emxQualificationProgram_mxJPO.accessCustomerExtensionCommand(context, pack()));
		assertFalse(emxQualificationProgram_mxJPO.accessCustomerExtensionCommand(context(DATA, "ctx::Guest.Company.Standard"), pack()));
		// UINavigatorUtil reads this property through Boolean.getBoolean, so setting it makes the
		// stub report the cloud. Clearing it in finally keeps later tests on-premise.
		System.setProperty("matrix.cloud", "true");
		try {
			assertFalse(emxQualificationProgram_mxJPO.accessCustomerExtensionCommand(context, pack()));
		} finally {
			System.clearProperty("matrix.cloud");
		}
	}
}
