package com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.services;

import com.obsanex.kepsuite.devices.olt.ui.standards.RightToLeftExchangeData;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.controllers.LeftSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.DialogTarget;
import com.obsanex.kepsuite.devices.olt.ui.standards.leftSide.entities.StandardCell;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.controllers.RightSide_Controller;
import com.obsanex.kepsuite.devices.olt.ui.standards.rightSide.entities.StandardNameIsOverlayDialog;

import java.util.LinkedList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Task: to find a name for the new standard named MyStandardXX
 * where 'XX' is a serial number of the non-template standards,
 * like MyStandard01, ..., MyStandard10, ...
 */

public class MyStandardNameFinder {
	// prefix of the standards names that have the following format:
	// MyStandardXX, where "XX" are serial number of digits.
	private static String mask = "MyStandard";

	// just to memorize, method getMyStandardNextName can call dialog
	// in special case, when maximum index of myStandards reach 99
	public static String getMyStandardNextName(RightSide_Controller rightSide_controller,
											   RightToLeftExchangeData rightLeftExchangeData,
											   LeftSide_Controller leftSide_controller){
		LinkedList<StandardCell> standardCells = rightLeftExchangeData.getStandardCells();

		// Only titles that are exactly "MyStandard" plus two digits count. With none found,
		// numbering starts at 01.
		List<String> find = findMyStandard( standardCells );
		if (find.size() == 0) {
			return mask + "01";
		}
		// maxIndexOfMyStandard is reached only with a non-empty list, so its Optional.get cannot
		// fail.
		return MyStandardIndexName( maxIndexOfMyStandard( find ), rightSide_controller, rightLeftExchangeData,
				leftSide_controller );
	}

	// find next free standard "MyStandard" title with next index
	private static String MyStandardIndexName(String index, RightSide_Controller rightSide_controller,
							   				  RightToLeftExchangeData rightLeftExchangeData,
							   				  LeftSide_Controller leftSide_controller) {
		// Two digits cannot go past 99, so from here on the name comes from the dialog, which is
		// offered "MyStandard100".
		if (index.equals( "99" )) {
			return ninetyNineDialog( rightSide_controller, rightLeftExchangeData, leftSide_controller );
		}
		// Example: "09" becomes 10, giving "MyStandard10". "05" becomes 6 and is padded to
		// "MyStandard06".
		int currentIndex = Integer.parseInt( index ) + 1;
		if (currentIndex > 9) {
			return mask + currentIndex;
		} else {
			return mask + "0" + currentIndex;
		}
	}

	// in this dialog, only if index to high, user can change index of myStandard
	private static String ninetyNineDialog(RightSide_Controller rightSide_controller,
									   	   RightToLeftExchangeData rightLeftExchangeData,
									   	   LeftSide_Controller leftSide_controller){
		StandardNameIsOverlayDialog overlayDialog = new StandardNameIsOverlayDialog( rightSide_controller,
				rightLeftExchangeData, leftSide_controller );
		return overlayDialog.dialogCall( "MyStandard100", DialogTarget.ninetyNine );
	}

	// find all standards in the report list which have name format "MyStandardXX",
	//where 'XX' are digits
	private static List<String> findMyStandard(LinkedList<StandardCell> standardCells){
		List<String> standardNames = standardCells.stream().map( StandardCell::getStandardTitle )
				.collect( Collectors.toList() );
		// String.matches needs the whole title to match, so "MyStandard7" and "MyStandard100" are
		// ignored.
		return standardNames.stream().filter( s -> s.matches( "(MyStandard)([0-9])([0-9])" ) )
				.collect( Collectors.toList() );
	}

	//extract current standard's maximum index number
	private static String maxIndexOfMyStandard(List<String> myStandardsFound){
		// substring(10) drops the 10-character prefix. Two-digit strings compare like numbers,
		// e.g. the max of "03" and "12" is "12".
		return myStandardsFound.stream().map( s -> s.substring( 10 ) ).max( String::compareTo ).get();
	}
}
