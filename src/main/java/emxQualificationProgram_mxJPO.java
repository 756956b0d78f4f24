/*
 * Entry points the application calls by name: each static method forwards the context and packed
 * arguments unchanged to CustoAddingExtensionCommand and returns its result.
 * isNoCustoAttrsOnObject negates the attribute check instead of forwarding it plainly, and
 * customerExtCmdAccessWithRole passes only the context. The annotations mark which methods may
 * serve as table data sources or as pre-process hooks.
 */
import com.lanvebex.JKnowledgeIntegrationUI.CustoAddingExtensionCommand;
import com.matrixone.apps.domain.util.MapList;
import com.matrixone.apps.framework.ui.PreProcessCallable;
import com.matrixone.apps.framework.ui.ProgramCallable;

import java.util.HashMap;
import java.util.Vector;

import matrix.db.Context;

public class emxQualificationProgram_mxJPO {
	
	/** 
	 * Constructor
	 */
	public emxQualificationProgram_mxJPO(Context context, String[] args) throws Exception{
	}
	
	/**
	 * Table sources return one map per row; the keys "name", "id" and "id[connection]" are filled
	 * by the called method.
	 */
	@ProgramCallable
	public static MapList getObjectExtensions (Context context, String []args) throws Exception{
		return CustoAddingExtensionCommand.getObjectExtensions(context, args);
	}
	@ProgramCallable
	public static MapList getAvailableExtensions (Context context, String []args) throws Exception{
		return CustoAddingExtensionCommand.getAvailableExtensions(context, args);
	}
	
	public static Vector<String> getExtensionName(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.getExtensionName(context, args);
	}
	public static Vector<String> getExtensionNbrOfAttributes(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.getExtensionNbrOfAttributes(context, args);
	}
	public static Vector<String> getExtensionType(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.getExtensionType(context, args);
	}
	public static String addExtensionToObject(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.addExtensionToObject(context, args);
	}
	/**
	 * Exposed under a shorter name than the method it calls; callers must use this name.
	 */
	public static Boolean extensionCanBeAdded(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.extensionCanBeAddedToObject(context, args);
	}
	public static String removeExtensionFromObject(Context context, String[] args) throws Exception {
		return CustoAddingExtensionCommand.removeExtensionFromObject(context, args);
	}
	
	public static Boolean isCustoAttrsOnObject(Context context, String[] args) throws Exception{
		return CustoAddingExtensionCommand.isCustoAttrsOnObject(context, args);
	}
	
	public static Boolean isNoCustoAttrsOnObject(Context context, String[] args) throws Exception{
		// Gives the inverse of isCustoAttrsOnObject, true when no customer extension on the object
		// declares attributes, for access checks that need the opposite condition.
		return !CustoAddingExtensionCommand.isCustoAttrsOnObject(context, args);
	}
	public static Boolean accessCustomerExtensionCommand(Context context, String[] args) throws Exception{
		return CustoAddingExtensionCommand.accessCustomerExtensionCommand(context, args);
	}
	/**
	 * Checks whether extensions are selected and, if so, stops the action with an error message.
	 * @param context
	 * @param args
	 * @return map with the action to take and, when stopping, the message
	 * @throws Exception
	 */
	
	@PreProcessCallable
	public static HashMap isExtensionSelected(Context context, String[] args) throws Exception{
		return CustoAddingExtensionCommand.isExtensionSelected(context, args);
	}
	
	/**
	 * The packed args are ignored, since the role check reads everything it needs from the context
	 * and the command definition.
	 */
	public static Boolean customerExtCmdAccessWithRole(Context context, String[] args) throws Exception{
		return CustoAddingExtensionCommand.customerExtCmdAccessWithRole(context);
	}
	
}
