/*
 * Wraps an IHssiConfigChannel for the GUI. Each method forwards its arguments to the channel
 * unchanged, then hands every message the channel queued to the MessageViewer and clears the
 * queue. Calls that may throw are caught and rethrown as a plain Exception carrying only the
 * original message, so the channel failure's exception type, cause and stack trace do not reach
 * the caller. Because forwarding comes before flushing, a call that throws leaves its messages
 * queued in the channel until a later successful call flushes them.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannel;
import com.torrazo.toolkit.hssiconfig.driver.data.HardRegParam;
import com.torrazo.toolkit.hssiconfig.driver.data.MIFData;
import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.data.RegisterData;
import com.torrazo.toolkit.hssiconfig.driver.data.SoftRegParam;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;
import com.torrazo.toolkit.hssiconfig.driver.utilities.MessageBuffer;
import com.torrazo.toolkit.hssiconfig.gui.widgets.MessageViewer;

import java.util.List;
import java.util.Map;

public class HssiConfigChannelInterface implements IHssiConfigChannelInterface 
{
  /**
   * The wrapped channel; every call goes through it, and its message buffer is drained after each
   * call that returns normally.
   */
  private IHssiConfigChannel channel;
  /**
   * Receives the drained channel messages.
   */
  private MessageViewer messageViewer;
  
  public HssiConfigChannelInterface(final IHssiConfigChannel channel, MessageViewer messageViewer)
  {
    this.channel = channel;
    this.messageViewer = messageViewer;
  }
  
  /**
   * USER_FINE messages go to logUserFine; every other type is logged through the viewer's logger
   * at the level mapped from its type. Clearing after the loop keeps the next call from showing
   * the same messages again.
   */
  private void sendMessage()
  {
    List<MessageBuffer.Message> messages = channel.getMessages();
    for (MessageBuffer.Message msg : messages)
    {
      if (msg.type == MessageBuffer.EMessageType.USER_FINE)
      {
        messageViewer.logUserFine(msg.msg);
      }
      else
      {
        messageViewer.getLogger().log(MessageBuffer.EMessageType.getMessageLevel(msg.type), msg.msg);
      }
    }
    channel.clearMessages();
  }

  public String getUserPath()
  {
    // Methods without a try block, like this one, let channel exceptions reach the caller with
    // their original type, and they skip the flush when that happens.
    String result = channel.getUserPath();
    sendMessage();
    return result;
  }

  public int getTotalInst() throws Exception
  {
    try
    {
      int result = channel.getTotalInst();
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      // Rewrapping keeps only the message text; a channel exception with a null message becomes an
      // Exception with a null message.
      throw new Exception(e.getMessage());
    }
  }

  public void saveMif(String filePath, int inst) throws Exception
  {
    try
    {
      // There is no result to return, so the flush simply follows the save.
      channel.saveMif(filePath, inst);
      sendMessage();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public void streamMifContent(String filePath, int inst) throws Exception{
    try
    {
      channel.streamMifContent(filePath, inst);
      sendMessage();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public String readSoftParam(int inst, String type, String paramName) throws Exception
  {
    try
    {
      // The result is held in a local so the flush can run before it is returned.
      String result = channel.readSoftParam(inst, type, paramName);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public boolean readSoftParamOverride( int inst, String type, String paramName) throws Exception
  {
    try
    {
      boolean result = channel.readSoftParamOverride(inst, type, paramName);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public String readHardParam(int inst, String paramName) throws Exception
  {
    try
    {
      String result = channel.readHardParam(inst, paramName);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public Integer readRegister(int inst, int addr) throws Exception
  {
    try
    {
      Integer result = channel.readRegister(inst, addr);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public void writeSoftParam(int inst, String type, String paramName, String value, boolean override, boolean broadcast) throws Exception
  {
      try
      {
        channel.writeSoftParam(inst, type, paramName, value, override, broadcast);
        sendMessage();
      }
      catch (Exception e)
      {
        throw new Exception(e.getMessage());
      }
  }

  public void writeHardParam(int inst, String paramName, String value, boolean broadcast) throws Exception
  {
      try
      {
        channel.writeHardParam(inst, paramName, value, broadcast);
        sendMessage();
      }
      catch (Exception e)
      {
        throw new Exception(e.getMessage());
      }
  }

  /**
   * The NumberFormatException in the signature never reaches callers as that type, because the
   * catch turns it into a plain Exception like any other failure.
   */
  public void writeRegister(int inst, int regAddr, String value, boolean broadcast) throws NumberFormatException, Exception
  {
    try
    {
      channel.writeRegister( inst,  regAddr,  value,  broadcast);
      sendMessage();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public List<String> getSoftParamTypes() 
  {
    // Unwrapped getters such as this one flush and then return the channel's result as it is.
    List<String> result = channel.getSoftParamTypes();
    sendMessage();
    return result;
  }

  public List<ParamData> getSoftParamList(ESoftRegType softRegType) throws Exception
  {
    try
    {
      List<ParamData> result = channel.getSoftParamList(softRegType);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public List<String> getSoftParamNames(String softRegType) throws Exception 
  {
    try
    {
      List<String> result = channel.getSoftParamNames(softRegType);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public List<String> getHardParamNames() throws Exception
  {
    try
    {
      List<String> result = channel.getHardParamNames();
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public EPhyType getPhyType()
  {
    EPhyType result = channel.getPhyType();
    sendMessage();
    return result;
  }

  public List<String> getRegMapPath()
  { 
    List<String> result = channel.getRegMapPath();
    sendMessage();
    return result;
  }

  /**
   * Neither MIF save variant is wrapped, so a runtime exception from the channel keeps its
   * original type.
   */
  public void saveMifFromParam(String filePath, int inst)
  {
    channel.saveMifFromParam(filePath, inst);    
    sendMessage();
  }

  public void saveMifFromRegister(String filePath, int inst)
  {
    channel.saveMifFromRegister(filePath, inst);
    sendMessage();
  }

  public Map<Integer, MIFData> readMif(String filePath) throws Exception
  {
    try
    {
      // The path is passed through unchanged; parsing and any failure come from the channel.
      Map<Integer, MIFData> result =  channel.readMif(filePath);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public void loadSoftParam(int inst, ESoftRegType softRegType) throws Exception
  {
    try
    {
      channel.loadSoftParam(inst, softRegType);
      sendMessage();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public Map<Integer, Integer> readRegisters(int inst) throws Exception
  {
    try
    {
      Map<Integer, Integer> result = channel.readRegisters(inst);
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public String getSoftParamValue(int inst, ESoftRegType regType, String param)
  {
    String result = channel.getSoftParamValue( inst,  regType,  param);
    sendMessage();
    return result;
  }

  public String getHardParamValue( int inst, String param)
  {
    String result = channel.getHardParamValue( inst,  param);
    sendMessage();
    return result;
  }

  public String getRegisterValue(int inst, Integer addr)
  {
    String result = channel.getRegisterValue( inst,  addr);
    sendMessage();
    return result;
  }

  public List<ParamData> getHardParamList() throws Exception
  {
    try
    {
      List<ParamData> result = channel.getHardParamList();
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public List<RegisterData> getRegisterList() throws Exception
  {
    try
    {
      List<RegisterData> result = channel.getRegisterList();
      sendMessage();
      return result;
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  /**
   * suppress is passed through untouched; what it does is decided by the channel's convertData.
   */
  public String convertData(HardRegParam param, Map<Integer, Integer> regValueMap, boolean suppress)
  {
    String result = channel.convertData( param,  regValueMap,  suppress);
    sendMessage();
    return result;
  }

  public void burstWriteHardParam( int inst, Map<String, String> paramValueMap, boolean broadcast) throws Exception
  {
    try
    {
      // The whole map goes to the channel in one call, so messages from all of its writes are
      // flushed together once it returns.
      channel.burstWriteHardParam( inst,  paramValueMap,  broadcast);
      sendMessage();
    }
    catch (Exception e)
    {
      throw new Exception(e.getMessage());
    }
  }

  public Map<String, SoftRegParam> getSoftRegisterMap(ESoftRegType regType)
  {
    Map<String, SoftRegParam> result = channel.getSoftRegisterMap(regType);
    sendMessage();
    return result;
  }

  public int getRegisterWidth()
  {
    // Width getters forward and flush like the rest; the value comes straight from the channel.
    int result = channel.getRegisterWidth();
    sendMessage();
    return result;
  }

  public int getAddressWidth()
  {
    int result = channel.getAddressWidth();
    sendMessage();
    return result;
  }
  
}
