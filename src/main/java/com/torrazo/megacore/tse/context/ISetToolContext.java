/*
 * Contract for switching which tool context a component works in.
 */
package com.torrazo.megacore.tse.context;

import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;

public interface ISetToolContext {


	void setToolContext(IMegaWizard.EToolContext context); 

}
