/*
 * Builds the transport options box. On the left are two radio buttons that set p_TRANSPORT to "0"
 * or "1". On the right is a titled pass-through panel with a check box and a description, bound to
 * p_GENERIC_LOGICAL and passthrough_desc, while the panel itself watches p_TRANSPORT. Controls and
 * their bindings are created in initializeComponents and then placed by layoutComponents, which
 * reads m_passThroughPanel and so depends on that order.
 */
package altera.ipbu.rio.panels.TransportMaintenance;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvclib.MVCCheckBox;
import altera.ipbu.mvclib.MVCDescriptionLabel;
import altera.ipbu.mvclib.MVCPanel;
import altera.ipbu.mvclib.MVCRadioButton;
import altera.ipbu.rio.panels.UIUtils;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

/**
 * Transport panel
 */

public class TransportPanel extends MVCPanel {

	private static final long serialVersionUID = 5287449998379213140L;

	private	MVCRadioButton m_noTransport		 = new MVCRadioButton();
	private MVCRadioButton m_transportOption	 = new MVCRadioButton();
	private ButtonGroup    m_transportGroup	 	 = new ButtonGroup();
	private MVCCheckBox	   m_transportPassThrough = new MVCCheckBox();
	private ResourceBundle m_textResource;
	
	private MVCDescriptionLabel m_passThroughDesc = new MVCDescriptionLabel( 4, 
																			 20);
	
	protected ModelBaseClass      m_modelObj;
	/**
	 * Created in initializeComponents rather than at declaration, so it is null until that method
	 * runs.
	 */
	private MVCPanel m_passThroughPanel;

	public TransportPanel( ModelBaseClass mdl ) {
		
		super();
		this.m_modelObj = mdl;

		// Axis 0 is BoxLayout.X_AXIS, so the left column, a spacer and the pass-through panel are
		// added side by side.
		BoxLayout m_thisLayout = 
			new BoxLayout( this, 
						   0) ; // horizontal alignment

		setLayout( m_thisLayout );
		
		setComponentOrientation( ComponentOrientation.LEFT_TO_RIGHT );
		
		setBorder( UIUtils.getTitledBorder( "Transport Layer" ) );
		
		// If loading fails, only a message is printed; m_textResource then stays null and the
		// getString call in initializeComponents throws.
		try {
			m_textResource =  UIUtils.getTextResources();
		}
		catch ( Exception e ) 
		{
			System.err.println( "Difficulty getting at resource" );
		}
		initializeComponents();
    	layoutComponents();

	}
	
	// Sets the texts and the model bindings of the controls.
	
	private void initializeComponents() {
	
		m_noTransport.setText(	 "No transport layer" );
		m_transportOption.setText( "Transport layer" );
		m_transportPassThrough.setText( "Pass-through Atlantic port" );
		
		m_passThroughDesc.setText( m_textResource.getString( "PASS_THROUGH_DESC" ) );
		
		m_passThroughDesc.setEditable( false );
		
		m_passThroughPanel = new MVCPanel();
		BoxLayout pp_layout = new BoxLayout( m_passThroughPanel,
				BoxLayout.PAGE_AXIS );
		m_passThroughPanel.setLayout( pp_layout );
		m_passThroughPanel.setBorder( UIUtils
				.getTitledBorder( "Pass-Through Atlantic Port" ) );
		// The pass-through panel and the check box inside it watch the same key,
		// p_GENERIC_LOGICAL.
		m_passThroughPanel.setModelAndWatch( m_modelObj,
				"p_GENERIC_LOGICAL" );
	
		// Grouping the two radio buttons means selecting one deselects the other, so at most one
		// is on.
		m_transportGroup.add( m_noTransport    );
		m_transportGroup.add( m_transportOption );		
		// Both buttons watch p_TRANSPORT, and each trigger value ties one button to one model
		// value: "1" for the transport layer and "0" for none.
		m_transportOption.setModelAndWatch( m_modelObj, "p_TRANSPORT" );
		m_transportOption.setTriggerValue( "1" );
		m_noTransport.setModelAndWatch( m_modelObj, "p_TRANSPORT" );
		m_noTransport.setTriggerValue( "0" );
		
		m_transportPassThrough.setModelAndWatch( m_modelObj, "p_GENERIC_LOGICAL" );
		m_passThroughDesc.setModelAndWatch( m_modelObj, "passthrough_desc"  );
        
		setModelAndWatch( m_modelObj, "p_TRANSPORT" );

	}
	
   	private void layoutComponents() {

		JPanel m_transportOptionsPanel = 
					UIUtils.getBoxLayoutPanel( BoxLayout.PAGE_AXIS );
		
		// Top and left alignment keep the option rows anchored at the upper left when the row is
		// taller than this column.
		m_transportOptionsPanel.setAlignmentY( TOP_ALIGNMENT );
		m_transportOptionsPanel.setAlignmentX( LEFT_ALIGNMENT );
		
		JPanel m_neitherPanel = UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
    	
    	JPanel m_transportPanel = 
    							UIUtils.getFlowLayoutPanel( FlowLayout.LEFT );
   
    	m_neitherPanel.add( Box.createHorizontalStrut( 5 ) );
    	m_neitherPanel.add( m_noTransport );
    	
	    m_transportPanel.add( Box.createHorizontalStrut( 5 ) );
	    m_transportPanel.add( m_transportOption );
	
	    m_transportOptionsPanel.add( m_neitherPanel );
	    m_transportOptionsPanel.add( m_transportPanel );
	    // Glue takes the spare height below the two rows.
	    m_transportOptionsPanel.add( Box.createVerticalGlue() );
	    
	    // Now assemble the pass through panel, with the checkbox
	    // in its own box above the description.
	    
	    JPanel m_passThroughBox     = UIUtils.getBoxLayoutPanel( 
                BoxLayout.LINE_AXIS );
    
        JPanel m_passThroughDescBox = UIUtils.getBoxLayoutPanel( 
                BoxLayout.LINE_AXIS );
        m_passThroughDescBox.setAlignmentX( LEFT_ALIGNMENT );
        m_passThroughPanel.setAlignmentY( TOP_ALIGNMENT );
        m_passThroughPanel.setAlignmentX( LEFT_ALIGNMENT );
        
        m_passThroughBox.add( m_transportPassThrough );
        // Horizontal glue pushes the check box to the left edge of its box.
        m_passThroughBox.add( Box.createHorizontalGlue() );
        
        m_passThroughPanel.add( m_passThroughBox );
        m_passThroughPanel.add( m_passThroughDesc );
                   
        // Now assemble them into a RHS and LHS box. Need blank spaces between 
        // them
   
        setAlignmentY( TOP_ALIGNMENT ); // this keeps overall panel NW anchored.
   										
   	    add( m_transportOptionsPanel );
   	    // A 90-pixel strut separates the radio column from the pass-through panel.
   	    add( Box.createHorizontalStrut( 90 ) );
   	    add( m_passThroughPanel );
   	    		 	    	
    }
   	
}
