package com.torrazo.s10.nativeip.ui;

import com.torrazo.ip.customwidget.IParameterAccessor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse handling of the DSP diagram: a click on a visible clickable block steps it to its next
 * setting and writes that setting to the block's parameter; moving over a block shows its tooltip.
 */
class clickListener extends MouseAdapter {

  private final S10DSPBlock diagram;
  private final IParameterAccessor accessor;

  clickListener(S10DSPBlock diagram, IParameterAccessor accessor) {
    this.diagram = diagram;
    this.accessor = accessor;
  }

  /** The visible clickable block under the point, or null. */
  private DSP_Internal_Block blockAt(MouseEvent e) {
    for (DSP_Internal_Block block : diagram.internal_block_list) {
      if (block.clickable_is_true && block.get_visible() && block.clickable_area_rec != null
          && block.clickable_area_rec.contains(e.getPoint())) {
        return block;
      }
    }
    return null;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    DSP_Internal_Block block = blockAt(e);
    if (block == null) {
      return;
    }
    block.toggle_selection();
    // The parameter change comes back through NativeIPWidget.parameterChanged, which repaints.
    accessor.setValue(block.get_param_name(), block.get_atom_setting());
    diagram.repaint();
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    DSP_Internal_Block block = blockAt(e);
    diagram.setToolTipText((block != null && block.get_tools_tip_used()) ? block.get_tool_tips_str() : null);
  }
}
