/*
 * Carries the floating-point matrix-multiply module through initialization, loading and
 * validation. onModuleInitialized sets the precision flags, declares the internal row and column
 * properties and attaches the HDL generator. onModuleDataRetrieved gives zero parameters defaults,
 * copies them into the internal properties and selects exactly one precision mode.
 * onModuleValidate then derives the allowed-value lists and moves unlisted values to a fallback.
 * It writes the internal values back to the public parameters, posts errors and switches ports.
 * The internal properties are working copies shared by the last two callbacks, and the GUI memo
 * reads the flags.
 */
package com.torrazo.megawizard2.jmega.altfp_matrix_mult;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

public class ALTFP_MATRIX_MULT_ModuleExt<T extends ALTFP_MATRIX_MULT_MegawizardModel> implements JRIProxyModuleExtension<T>
{

   /**
    * The module starts in single precision. The three integer properties are declared here without
    * a value so that later callbacks can read them by key.
    */
   public boolean onModuleInitialized(T model)
   {
	  // Initialize module extension
	  model.setBoolProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL, true);
	  model.setBoolProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL, false);
	  model.setBoolProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL, false);	 
	  model.setIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL);
	  model.setIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL);
	  model.setIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL);

       // Set the HDL wrapper generator
       JRMigratableHDLGenerator generator = new JRMigratableHDLGenerator("altera_fp_matrix_mult", "Altera FP Matrix Multiply", "/altera/dsp/altera_fp_matrix_mult", "migrate.csv", "Arria 10");
       // The generator is initialized with the model before it is registered as the module's
       // IModuleGenerateHDL extension.
       generator.init(model);
       model.addExtension(generator, IModuleGenerateHDL.class);

      return(true);
   }

   public boolean onModuleShutdown(T model)
   {
	   return true;
   }

   public boolean onModuleDataRetrieved(T model)
   {
      // A stored zero means unset, so BLOCKS defaults to 2 and VECTORSIZE to 8. A zero row or
      // column count becomes 1 only in the internal copy. The public parameter stays at zero until
      // validation writes the internal value back.
      if(model.getBLOCKS().get() == 0)
    	  // Established default 
    	  model.getBLOCKS().set(2);
      if(model.getCOLUMNSAA().get() == 0)
        model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).set(1);
      else
        model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).set(model.getCOLUMNSAA().get());
      if(model.getCOLUMNSBB().get() == 0)
          model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).set(1);
        else
          model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).set(model.getCOLUMNSBB().get());
      if(model.getROWSAA().get() == 0)
        model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).set(1);
      else
        model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).set(model.getROWSAA().get());
      if(model.getVECTORSIZE().get() == 0)
    	model.getVECTORSIZE().set(8);

      // An exponent width of 11 selects double precision. Otherwise complex mode is recognized
      // only from the imaginary load-data port being in use. onModuleValidate turns that port on
      // exactly when the complex flag is set, so the mode is recovered from the port state.
      if(model.getWIDTH_EXP().get() == 11)
      {
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL).set(false);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL).set(true);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL).set(false);
      }
      else if(model.getLoaddataimag().get())
      {
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL).set(false);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL).set(false);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL).set(true);
      }      
      else
      {
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL).set(true);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL).set(false);
    	  model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL).set(false);
      }
      
      return(true);
   }

   /**
    * Always returns true. Problems reach the caller only as error messages, posted after the
    * parameters have been corrected wherever a fallback exists.
    */
   public boolean onModuleValidate(T model, IMessageLogger messageLogger)
   {
	   String errorString = "";
	   String blocksRange = "";
	   String altBlockStr = "";
	   String delim = "";
	   String tempString = "";
	   String tempStringRange = "";
	   String token ="";
	   int vectorSize = model.getVECTORSIZE().get();
	   int blocks = model.getBLOCKS().get();
	   int matrixAASize = 0;
	   // A's element limit is 2048 times BLOCKS and B's is 512 times VECTORSIZE, so BLOCKS 2 and
	   // VECTORSIZE 8 give 4096 for both. Rows and columns are read from the internal copies.
	   int maxMatrixASize = blocks * 2048;
	   int matrixBBSize = 0;
	   int maxMatrixBSize = vectorSize * 512;
	   int altBlock = 0;
	   int caa = model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).get();
	   int raa = model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).get();
	   int cbb = model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).get();
       int iter = 2;
	   int min_iter = 0;
	   int max_iter = 6;
	   int tempInt = 0;
       int itemCount = 0;
       int delimCount = -1;
       boolean valueFound = false;
       boolean singlePrecision = model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_INTERNAL).get();
       boolean doublePrecision = model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.DOUBLE_PRECISION_INTERNAL).get();
       boolean singlePrecisionComplex = model.getBooleanProperty(ALTFP_MATRIX_MULT_Constants.SINGLE_PRECISION_COMPLEX_INTERNAL).get();
       Integer valuesArray[] = null;

       // Set intended device family
      JRIModuleContext moduleContext = model.getExtension(JRIModuleContext.class);
      // The device family is copied only when a module context extension is attached. Otherwise
      // the stored value is kept.
      if (moduleContext != null)
      {
         IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
         model.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
      }

      // Update matrix AA and BB sizes
      matrixAASize = caa * raa;
      matrixBBSize = cbb * caa;
      
      // ================================================================================
      // Update parameter ranges depending on user selection
      // ================================================================================
      // VECTOR_SIZE
      tempStringRange = "8|16|32|64|96|128";
      model.getVECTORSIZE().setAltValue(tempStringRange);
      // BLOCKS
      min_iter = 2;
      max_iter = 0;
      delim = "";
      valueFound = false;
      // Each candidate block count is VECTORSIZE/(2*d), where d runs over the divisors of
      // VECTORSIZE from 6 down to 2. Only counts above 1 whose text is not already in the list are
      // kept. VECTORSIZE 96 gives 8|12|16|24, while VECTORSIZE 8 gives only 2, from d=2. max_iter
      // keeps the first accepted d, which yields the smallest block count.
      for(iter = 6; iter >= min_iter; iter--){
        if((vectorSize%(iter)) == 0){
        	altBlock = vectorSize/(2*iter);
        	altBlockStr = Integer.toString(altBlock);
        	if(blocksRange.indexOf(altBlockStr) == -1){
			    if(altBlock > 1){
                    blocksRange = blocksRange + delim + altBlockStr;
                    delim = "|";
                    if(max_iter == 0) max_iter = iter;
				    if(blocks == altBlock) valueFound = true;
			    }
        	}
        }
      }
      model.getBLOCKS().setAltValue(blocksRange);
      // A BLOCKS value that is not listed is replaced by the smallest candidate, and A's limit is
      // recomputed from it. With no candidate at all, BLOCKS stays as it is.
      if(valueFound == false && max_iter != 0){
    	  model.getBLOCKS().set(vectorSize/(2*max_iter));
    	  blocks = vectorSize/(2*max_iter);
    	  maxMatrixASize = blocks * 2048;
      }
      // ROWSAA
      if(caa * raa > maxMatrixASize || caa < vectorSize){
    	  raa = 1;
    	  model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).set(1);
    	  matrixAASize = caa * raa;
      }
      // COLUMNSAA
      tempStringRange = "";
      iter = 2;
      max_iter = maxMatrixASize/raa;
      min_iter = 0;
      delim = "";
      valueFound = false;
      itemCount = 0;
      // Column candidates are iter*2*BLOCKS for even iter, up to A's limit divided by the rows,
      // and each must also be a multiple of VECTORSIZE. BLOCKS 2, VECTORSIZE 8 and one row give 8,
      // 16, 24 and so on up to 4096. min_iter records the iter of the smallest value kept.
      for(iter = 2; iter*2*blocks <= max_iter; iter = iter + 2){
    	  tempInt = iter*2*blocks;
    	  if((tempInt%vectorSize)==0){
    		  if(min_iter == 0)
    			  min_iter = iter;
    		  tempString = Integer.toString(iter*2*blocks);
    		  tempStringRange = tempStringRange + delim + tempString;
    		  delim ="|";
    		  itemCount++;
    		  if(caa == tempInt)
    			  valueFound = true;
    	  }
      }
      // The pipe-separated text is split back into an Integer array with itemCount entries. Each
      // pass cuts off the token before the first pipe, and the last token, which has no pipe after
      // it, is parsed from the remainder. The array is empty when nothing was kept.
      valuesArray = new Integer[itemCount];
      delim = "|";
      token = "";
      for(iter = 0; iter < itemCount; iter++){
    	  delimCount = tempStringRange.indexOf(delim);
    	  if(delimCount > 0){
    	      token = tempStringRange.substring(0, delimCount);
    	      tempStringRange = tempStringRange.substring(delimCount+1);
    	      valuesArray[iter] = Integer.parseInt(token);
    	  } else if(!tempStringRange.isEmpty()){
    	      valuesArray[iter] = Integer.parseInt(tempStringRange);
    	  }
      }
      model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).setAltValue(valuesArray);
      // The fallback is the smallest candidate. If no candidate exists, the columns are left
      // unchanged.
      if(valueFound == false && min_iter != 0){
    	  model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).set(min_iter*2*blocks);
    	  // caa and both sizes follow the fallback, so the later range and error checks use it.
    	  caa = min_iter*2*blocks;
          matrixAASize = caa * raa;
          matrixBBSize = cbb * caa;
      }
      // ROWSAA
      delim = "";
      iter = 1;
      min_iter = 1;
      // Rows run from 1 to A's limit divided by the columns, so a limit of 4096 with 8 columns
      // offers 1..512. If the columns exceed the limit, the list is empty and rows fall back to 1.
      // On fallback the public ROWSAA is also set directly.
      max_iter = maxMatrixASize/caa;
      tempStringRange = "";
      valueFound = false;
      itemCount = 0;
      for(iter = 1; iter <= max_iter; iter++){
    	  tempString = Integer.toString(iter);
    	  tempStringRange = tempStringRange + delim + tempString;
    	  delim ="|";
    	  itemCount++;
          if(raa == iter)
        	  valueFound = true;
      }
      valuesArray = new Integer[itemCount];
      delim = "|";
      token = "";
      for(iter = 0; iter < itemCount; iter++){
    	  delimCount = tempStringRange.indexOf(delim);
    	  if(delimCount > 0){
    	      token = tempStringRange.substring(0, delimCount);
    	      tempStringRange = tempStringRange.substring(delimCount+1);
    	      valuesArray[iter] = Integer.parseInt(token);
    	  } else if(!tempStringRange.isEmpty()){
    	      valuesArray[iter] = Integer.parseInt(tempStringRange);
    	  }
      }
      model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).setAltValue(valuesArray);
      if(valueFound == false){
    	  model.getROWSAA().set(min_iter);
    	  model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).set(min_iter);
    	  raa = min_iter;
    	  matrixAASize = caa * raa;
      }
      // COLUMNSBB
      tempStringRange = "";
      delim ="";
      iter = 1;
      min_iter = 1;
      // Columns of B run from 1 to B's limit divided by A's columns, so VECTORSIZE 8 with 8
      // columns of A offers 1..512. An unlisted value becomes 1, split into an array as for the
      // column list.
      max_iter = maxMatrixBSize/caa;
      valueFound = false;
      itemCount = 0;
      for(iter = 1; iter <= max_iter; iter++){
    	  tempString = Integer.toString(iter);
    	  tempStringRange = tempStringRange + delim + tempString;
    	  delim ="|";
    	  itemCount++;
          if(cbb == iter)
        	  valueFound = true;
      }
      valuesArray = new Integer[itemCount];
      delim = "|";
      token = "";
      for(iter = 0; iter < itemCount; iter++){
    	  delimCount = tempStringRange.indexOf(delim);
    	  if(delimCount > 0){
    	      token = tempStringRange.substring(0, delimCount);
    	      tempStringRange = tempStringRange.substring(delimCount+1);
    	      valuesArray[iter] = Integer.parseInt(token);
    	  } else if(!tempStringRange.isEmpty()){
    	      valuesArray[iter] = Integer.parseInt(tempStringRange);
    	  }
      }
      model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).setAltValue(valuesArray);
      if(valueFound == false){
    	  model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).set(min_iter);
    	  cbb = min_iter;
    	  matrixBBSize = cbb * caa;
      }

      // Update the floating point format settings
      if(doublePrecision)
      {
    	  // Single and complex modes both use the 8-bit exponent and 23-bit mantissa, and only
    	  // double switches to 11 and 52. The flag was read when validation started.
    	  model.getWIDTH_EXP().set(11);
    	  model.getWIDTH_MAN().set(52);
      }
      else
      {
    	  model.getWIDTH_EXP().set(8);
    	  model.getWIDTH_MAN().set(23);
      }

      // Update model with internal GUI values
      model.getCOLUMNSAA().set(model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_AA_INTERNAL).get());
      model.getROWSAA().set(model.getIntProperty(ALTFP_MATRIX_MULT_Constants.ROWS_AA_INTERNAL).get());
      model.getCOLUMNSBB().set(model.getIntProperty(ALTFP_MATRIX_MULT_Constants.COLUMNS_BB_INTERNAL).get());

	  // The checks below run on the values as corrected above. The ratio uses integer division, so
	  // VECTORSIZE 32 with BLOCKS 4 gives 32/8 = 4, which lies inside 2..6.
	  if(caa%vectorSize!=0)
		  postErrorMessage(messageLogger, "Columns AA (" + Integer.toString(caa) + ") must be a multiple of vector size (" + Integer.toString(vectorSize) + ")");
	  if(((vectorSize/(2*blocks))<2)||((vectorSize/(2*blocks))>6))
		  postErrorMessage(messageLogger, "Ratio of vector size (" + Integer.toString(vectorSize) + ") to blocks (" + Integer.toString(blocks) + ") * 2 must be 2, 3, 4, 5, or 6");
      // The columns of matrix AA must be a multiple of 2 * BLOCKS
      if(caa % (2*blocks) != 0)
      {
    	  errorString = "Columns AA (" + Integer.toString(caa) + ") must be a multiple of blocks (" + Integer.toString(blocks) + ") * 2";
    	  postErrorMessage(messageLogger, errorString);
      }

      // Ensure that matrix A does not exceed its maximum size
      if(matrixAASize > maxMatrixASize)
      {
    	  errorString = "Matrix A size (" + Integer.toString(matrixAASize) + ") must be less than or equal to (" + Integer.toString(maxMatrixASize) + ")";
          postErrorMessage(messageLogger, errorString);
      }
      // Ensure that matrix B does not exceed its maximum size
      if(matrixBBSize > maxMatrixBSize)
      {
    	  errorString = "Matrix B size (" + Integer.toString(matrixBBSize) + ") must be less than or equal to (" + Integer.toString(maxMatrixBSize) + ")";
    	  postErrorMessage(messageLogger, errorString);
      }

      // The clock, matrix control and status ports are switched on in every mode. The single data
      // ports serve single and double precision, and the real and imaginary pairs serve only
      // complex mode.
      model.getSysclk().set(true);
      model.getCalcmatrix().set(true);
      model.getLoadaa().set(true);
      model.getLoadbb().set(true);
      model.getLoaddata().set(singlePrecision || doublePrecision);
      model.getReady().set(true);
      model.getOutdata().set(singlePrecision || doublePrecision);
      model.getOutvalid().set(true);
      model.getDone().set(true);
      // Complex single precision ports
      model.getLoaddatareal().set(singlePrecisionComplex);
      model.getLoaddataimag().set(singlePrecisionComplex);
      model.getOutdatareal().set(singlePrecisionComplex);
      model.getOutdataimag().set(singlePrecisionComplex);

      return (true);
   }


   /**********************************************
    *  Posts an error message to the message logger
    */
   void postErrorMessage(IMessageLogger messageLogger, String messageString)
   {
      // Each message carries the generic Other ID at Error level. The logger receives it at once
      // and validation carries on.
      Message m = Message.create(EMessageID.Other);
      m.setLevel(EMessageLevel.Error);
      m.setProblemDescription(messageString);
      messageLogger.receiveMessage(m);
   }


}
