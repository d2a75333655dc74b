/*
 * Implements the custom widget that shows the DSP diagram and keeps its blocks in step with
 * parameter values read through the accessor. getComponent builds the diagram and its mouse
 * listener once, then replays parameterChanged for every name in checklist_all_parameter and for a
 * fixed set of checklist names, so selections and visibility match the current values.
 * parameterChanged copies a parameter's value into the block bearing that name, shows or hides
 * blocks by comparing comma-separated "all" lists with "current mode" lists, forwards
 * operation_mode to the diagram and repaints. setParameterAccessor must run before getComponent,
 * and getComponent before any direct parameterChanged call, because both use the accessor and the
 * diagram.
 */
package com.torrazo.s10.nativeip.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.IParameterAccessor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;

public class NativeIPWidget implements ICustomWidget
{
  /**
   * Source of every parameter value read here; it is set by setParameterAccessor and handed to the
   * click listener when the diagram is built.
   */
  private IParameterAccessor m_accessor;
  private S10DSPBlock m_diagram = null;
  private clickListener m_listener = null;
  ArrayList<String> ui_settings_list = new ArrayList<String>();

  public NativeIPWidget()
  {
  }

  public void setParameterAccessor(IParameterAccessor accessor) {
    m_accessor = accessor;
  }

  /**
   * A later call reuses the same diagram and listener but still re-applies every parameter.
   */
  public JComponent getComponent() {
    // created once, reused afterwards
    if (m_diagram == null) {
      m_diagram = new S10DSPBlock();
      // The listener receives the diagram and the accessor and is registered for both click and
      // motion events.
      m_listener = new clickListener(m_diagram,m_accessor);
      m_diagram.addMouseListener(m_listener);
      m_diagram.addMouseMotionListener(m_listener);
    }
    // The value must be a comma-separated list of parameter names; each one is pushed through
    // parameterChanged as if it had just changed.
    String[] supported_param_list = m_accessor.getValue("checklist_all_parameter").split(",");
    for (String parameterName : supported_param_list) {
      parameterChanged(parameterName);
    }
    // Replayed after the per-parameter pass; a name that matches no block's parameter lets the
    // visibility loop visit every block.
    parameterChanged("checklist_current_mode_support_register");
    parameterChanged("checklist_current_mode_support_oprstr");
    parameterChanged("checklist_current_mode_support_oprstr_B");
    parameterChanged("checklist_current_mode_feature_preadder_may_support_register");
    parameterChanged("checklist_current_mode_feature_preadder_mby_support_register");
    parameterChanged("checklist_current_mode_feature_accumulate_support_register");
    parameterChanged("checklist_current_mode_feature_loadconst_support_register");
    parameterChanged("checklist_current_mode_feature_negate_support_register");
    parameterChanged("checklist_current_mode_feature_sub_support_register");
    parameterChanged("checklist_current_mode_feature_coef_support_register");
    parameterChanged("checklist_current_mode_feature_coef_mbx_support_register");
    parameterChanged("checklist_current_mode_feature_input_max_support_register");
    parameterChanged("checklist_current_mode_feature_input_mbx_support_register");
    return m_diagram;
  }


  // Update block selection and visibility for a changed parameter; on an operation mode change, tell the diagram object to update itself.
  public void parameterChanged(String parameterName) {
    
    String clock0_use = "false";
    String clock1_use = "false";
    String clock2_use = "false";

    // Blocks are visited in the diagram's list order, and each checklist value is fetched and
    // split again for every block.
    for (DSP_Internal_Block internal_block : m_diagram.internal_block_list) {
      String block_param_name = internal_block.get_param_name();

      // At the first block whose parameter name matches, the selection is set from the value and
      // the loop stops, so that block and all later ones keep their earlier visibility; only the
      // blocks before it are re-evaluated in this call.
      if (block_param_name.equals(parameterName)) {
        internal_block.set_ui_selection(m_accessor.getValue(parameterName));
        break;
      }

      // Each group pairs a list of every block in one category with the list the current mode
      // supports. A block in the category is shown only if the mode lists it, blocks in no
      // category keep their visibility, and a block in several categories ends with the last
      // group's result. Matching is exact on the comma-split text, so surrounding spaces prevent a
      // match.
      if (Arrays.asList(m_accessor.getValue("checklist_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }


      // Operation blocks follow the same rule; the lowercase _b list below pairs with the _B
      // current-mode list.
      if (Arrays.asList(m_accessor.getValue("checklist_all_operation").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_support_oprstr").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }

      if (Arrays.asList(m_accessor.getValue("checklist_all_operation_b").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_support_oprstr_B").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }


      // Each feature group checks that feature's all-register list against its current-mode list.
      if (Arrays.asList(m_accessor.getValue("checklist_feature_preadder_may_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_preadder_may_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_preadder_mby_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_preadder_mby_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }

      if (Arrays.asList(m_accessor.getValue("checklist_feature_accumulate_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_accumulate_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }

      if (Arrays.asList(m_accessor.getValue("checklist_feature_loadconst_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_loadconst_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_negate_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_negate_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_sub_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_sub_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_coef_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_coef_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_coef_mbx_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_coef_mbx_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_input_max_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_input_max_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }
      
      if (Arrays.asList(m_accessor.getValue("checklist_feature_input_mbx_all_register_list").split(",")).contains(block_param_name)) {
        if (Arrays.asList(m_accessor.getValue("checklist_current_mode_feature_input_mbx_support_register").split(",")).contains(block_param_name)) {
          internal_block.set_visible(true);
        } else {
          internal_block.set_visible(false);
        }
      }





    }
      // Placed after the loop, so the mode reaches the diagram even when a block carries the
      // operation_mode name and the loop breaks early.
      if (parameterName.equals("operation_mode"))
        m_diagram.setFunction(m_accessor.getValue(parameterName));

    // Repaints on every call, including each replay that getComponent makes.
    m_diagram.repaint();
  }





}
