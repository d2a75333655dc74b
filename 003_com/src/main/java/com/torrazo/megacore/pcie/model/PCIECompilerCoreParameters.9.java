package com.torrazo.megacore.pcie.model;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;

@SuppressWarnings("serial")
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters {
    /**
     * Starts at 64 to match the dflt=64 in the setter's IntChoice annotation, so a fresh instance
     * and the annotation default agree. Change both together.
     */
    private int p_pcie_retry_fifo_depth = 64;
    private boolean p_pcie_implement_data_register = false;
    private boolean p_pcie_device_init_required = false;

    /**
     * The vc0 counts all start at zero. A fresh instance therefore reports no credits and no used
     * space until the setters are called.
     */
    private int p_pcie_posted_header_credit_vc0 = 0;
    private int p_pcie_posted_data_credit_vc0 = 0;
    private int p_pcie_nonposted_header_credit_vc0 = 0;
    private int p_pcie_nonposted_data_credit_vc0 = 0;
    private int p_pcie_completion_header_credit_vc0 = 0;
    private int p_pcie_completion_data_credit_vc0 = 0;
    /**
     * This total is stored on its own and is not summed from the posted, non-posted and completion
     * header credits above. Nothing in this class keeps it equal to that sum. For example, with
     * posted header credit 16, non-posted 8 and completion 0, the total still reads 0 until its
     * own setter is called.
     */
    private int p_pcie_total_header_credit_vc0 = 0;
    private int p_pcie_posted_header_used_space_vc0 = 0;
    private int p_pcie_posted_data_used_space_vc0 = 0;
    private int p_pcie_nonposted_header_used_space_vc0 = 0;
    private int p_pcie_nonposted_data_used_space_vc0 = 0;
    private int p_pcie_completion_header_used_space_vc0 = 0;
    private int p_pcie_completion_data_used_space_vc0 = 0;
    private int p_pcie_rx_buffer_size_vc0 = 0;
    private String p_pcie_rx_buffer_size_string_vc0 = "0";

    /**
     * The vc1 group mirrors vc0 field for field, starts at the same zero values, and is
     * independent of it. Setting a vc0 value never changes the matching vc1 value.
     */
    private int p_pcie_posted_header_credit_vc1 = 0;
    private int p_pcie_posted_data_credit_vc1 = 0;
    private int p_pcie_nonposted_header_credit_vc1 = 0;
    private int p_pcie_nonposted_data_credit_vc1 = 0;
    private int p_pcie_completion_header_credit_vc1 = 0;
    private int p_pcie_completion_data_credit_vc1 = 0;
    private int p_pcie_total_header_credit_vc1 = 0;
    private int p_pcie_posted_header_used_space_vc1 = 0;
    private int p_pcie_posted_data_used_space_vc1 = 0;
    private int p_pcie_nonposted_header_used_space_vc1 = 0;
    private int p_pcie_nonposted_data_used_space_vc1 = 0;
    private int p_pcie_completion_header_used_space_vc1 = 0;
    private int p_pcie_completion_data_used_space_vc1 = 0;
    private int p_pcie_rx_buffer_size_vc1 = 0;
    private String p_pcie_rx_buffer_size_string_vc1 = "0";

    /**
     * The vc2 group holds credits, a header total and used-space values, but it has no
     * receive-buffer size fields, unlike vc0 and vc1.
     */
    private int p_pcie_posted_header_credit_vc2 = 0;
    private int p_pcie_posted_data_credit_vc2 = 0;
    private int p_pcie_nonposted_header_credit_vc2 = 0;
    private int p_pcie_nonposted_data_credit_vc2 = 0;
    private int p_pcie_completion_header_credit_vc2 = 0;
    private int p_pcie_completion_data_credit_vc2 = 0;
    private int p_pcie_total_header_credit_vc2 = 0;
    private int p_pcie_posted_header_used_space_vc2 = 0;
    private int p_pcie_nonposted_header_used_space_vc2 = 0;
    private int p_pcie_nonposted_data_used_space_vc2 = 0;
    private int p_pcie_completion_header_used_space_vc2 = 0;
    private int p_pcie_completion_data_used_space_vc2 = 0;

    @BeanElementAnnotation.IntChoice(choices={4, 8, 16, 32, 64, 128, 256}, dflt=64)
    public void setP_pcie_retry_fifo_depth(int p_pcie_retry_fifo_depth) {
        Object temp = this.p_pcie_retry_fifo_depth;
        this.p_pcie_retry_fifo_depth = p_pcie_retry_fifo_depth;
    }

    @Override
    public boolean isP_pcie_implement_data_register()           { return p_pcie_implement_data_register; }
    public void setP_pcie_implement_data_register(boolean p_pcie_implement_data_register) { Object temp = this.p_pcie_implement_data_register; this.p_pcie_implement_data_register = p_pcie_implement_data_register; }

    @Override
    public boolean isP_pcie_device_init_required() {
        return p_pcie_device_init_required;
    }
    public void setP_pcie_device_init_required(boolean p_pcie_device_init_required) { Object temp = this.p_pcie_device_init_required; this.p_pcie_device_init_required = p_pcie_device_init_required; }

    @Override
    public int getP_pcie_posted_header_credit_vc0() {
        return p_pcie_posted_header_credit_vc0;
    }

    public void setP_pcie_posted_header_credit_vc0(int p_pcie_posted_header_credit_vc0) {
        Object temp = this.p_pcie_posted_header_credit_vc0;
        this.p_pcie_posted_header_credit_vc0 = p_pcie_posted_header_credit_vc0;
    }

    @Override
    public int getP_pcie_posted_data_credit_vc0() {
        return p_pcie_posted_data_credit_vc0;
    }

    /**
     * Data credits are stored apart from header credits. Setting one leaves the other and the
     * header total unchanged.
     */
    public void setP_pcie_posted_data_credit_vc0(int p_pcie_posted_data_credit_vc0) {
        Object temp = this.p_pcie_posted_data_credit_vc0;
        this.p_pcie_posted_data_credit_vc0 = p_pcie_posted_data_credit_vc0;
    }

    @Override
    public int getP_pcie_nonposted_header_credit_vc0() {
        return p_pcie_nonposted_header_credit_vc0;
    }

    public void setP_pcie_nonposted_header_credit_vc0(int p_pcie_nonposted_header_credit_vc0) {
        Object temp = this.p_pcie_nonposted_header_credit_vc0;
        this.p_pcie_nonposted_header_credit_vc0 = p_pcie_nonposted_header_credit_vc0;
    }

    @Override
    public int getP_pcie_nonposted_data_credit_vc0() {
        return p_pcie_nonposted_data_credit_vc0;
    }

    public void setP_pcie_nonposted_data_credit_vc0(int p_pcie_nonposted_data_credit_vc0) {
        Object temp = this.p_pcie_nonposted_data_credit_vc0;
        this.p_pcie_nonposted_data_credit_vc0 = p_pcie_nonposted_data_credit_vc0;
    }

    @Override
    public int getP_pcie_completion_header_credit_vc0() {
        return p_pcie_completion_header_credit_vc0;
    }

    public void setP_pcie_completion_header_credit_vc0(int p_pcie_completion_header_credit_vc0) {
        Object temp = this.p_pcie_completion_header_credit_vc0;
        this.p_pcie_completion_header_credit_vc0 = p_pcie_completion_header_credit_vc0;
    }

    @Override
    public int getP_pcie_completion_data_credit_vc0() {
        return p_pcie_completion_data_credit_vc0;
    }

    public void setP_pcie_completion_data_credit_vc0(int p_pcie_completion_data_credit_vc0) {
        Object temp = this.p_pcie_completion_data_credit_vc0;
        this.p_pcie_completion_data_credit_vc0 = p_pcie_completion_data_credit_vc0;
    }

    @Override
    public int getP_pcie_total_header_credit_vc0() {
        return p_pcie_total_header_credit_vc0;
    }

    /**
     * Setting the total does not change the three header credits, and setting them does not change
     * the total.
     */
    public void setP_pcie_total_header_credit_vc0(int p_pcie_total_header_credit_vc0) {
        Object temp = this.p_pcie_total_header_credit_vc0;
        this.p_pcie_total_header_credit_vc0 = p_pcie_total_header_credit_vc0;
    }

    @Override
    public int getP_pcie_posted_header_used_space_vc0() {
        return p_pcie_posted_header_used_space_vc0;
    }

    /**
     * Used-space values are stored apart from the credit values and are not checked against them.
     * A used space larger than its credit is accepted as given.
     */
    public void setP_pcie_posted_header_used_space_vc0(int p_pcie_posted_header_used_space_vc0) {
        Object temp = this.p_pcie_posted_header_used_space_vc0;
        this.p_pcie_posted_header_used_space_vc0 = p_pcie_posted_header_used_space_vc0;
    }

    @Override
    public int getP_pcie_nonposted_header_used_space_vc0() {
        return p_pcie_nonposted_header_used_space_vc0;
    }

    public void setP_pcie_nonposted_header_used_space_vc0(int p_pcie_nonposted_header_used_space_vc0) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc0;
        this.p_pcie_nonposted_header_used_space_vc0 = p_pcie_nonposted_header_used_space_vc0;
    }

    @Override
    public int getP_pcie_nonposted_data_used_space_vc0() {
        return p_pcie_nonposted_data_used_space_vc0;
    }

    public void setP_pcie_nonposted_data_used_space_vc0(int p_pcie_nonposted_data_used_space_vc0) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc0;
        this.p_pcie_nonposted_data_used_space_vc0 = p_pcie_nonposted_data_used_space_vc0;
    }

    @Override
    public int getP_pcie_completion_header_used_space_vc0() {
        return p_pcie_completion_header_used_space_vc0;
    }

    public void setP_pcie_completion_header_used_space_vc0(int p_pcie_completion_header_used_space_vc0) {
        Object temp = this.p_pcie_completion_header_used_space_vc0;
        this.p_pcie_completion_header_used_space_vc0 = p_pcie_completion_header_used_space_vc0;
    }

    public int getP_pcie_completion_data_used_space_vc0() {
        return p_pcie_completion_data_used_space_vc0;
    }

    public void setP_pcie_completion_data_used_space_vc0(int p_pcie_completion_data_used_space_vc0) {
        Object temp = this.p_pcie_completion_data_used_space_vc0;
        this.p_pcie_completion_data_used_space_vc0 = p_pcie_completion_data_used_space_vc0;
    }

    @Override
    public int getP_pcie_rx_buffer_size_vc0() {
        return p_pcie_rx_buffer_size_vc0;
    }

    public void setP_pcie_rx_buffer_size_vc0(int p_pcie_rx_buffer_size_vc0) {
        Object temp = this.p_pcie_rx_buffer_size_vc0;
        this.p_pcie_rx_buffer_size_vc0 = p_pcie_rx_buffer_size_vc0;
    }

    @Override
    public String getP_pcie_rx_buffer_size_string_vc0() {
        return p_pcie_rx_buffer_size_string_vc0;
    }

    /**
     * The string is stored as given, null included. The int size is not parsed from it or updated
     * by it.
     */
    public void setP_pcie_rx_buffer_size_string_vc0(String p_pcie_rx_buffer_size_string_vc0) {
        Object temp = this.p_pcie_rx_buffer_size_string_vc0;
        this.p_pcie_rx_buffer_size_string_vc0 = p_pcie_rx_buffer_size_string_vc0;
    }
    @Override
    public int getP_pcie_posted_data_used_space_vc0() {
        return p_pcie_posted_data_used_space_vc0;
    }

    public void setP_pcie_posted_data_used_space_vc0(int p_pcie_posted_data_used_space_vc0) {
        Object temp = this.p_pcie_posted_data_used_space_vc0;
        this.p_pcie_posted_data_used_space_vc0 = p_pcie_posted_data_used_space_vc0;
    }

    @Override
    public int getP_pcie_posted_header_credit_vc1() {
        return p_pcie_posted_header_credit_vc1;
    }

    public void setP_pcie_posted_header_credit_vc1(int p_pcie_posted_header_credit_vc1) {
        Object temp = this.p_pcie_posted_header_credit_vc1;
        this.p_pcie_posted_header_credit_vc1 = p_pcie_posted_header_credit_vc1;
    }

    @Override
    public int getP_pcie_posted_data_credit_vc1() {
        return p_pcie_posted_data_credit_vc1;
    }

    public void setP_pcie_posted_data_credit_vc1(int p_pcie_posted_data_credit_vc1) {
        Object temp = this.p_pcie_posted_data_credit_vc1;
        this.p_pcie_posted_data_credit_vc1 = p_pcie_posted_data_credit_vc1;
    }

    @Override
    public int getP_pcie_nonposted_header_credit_vc1() {
        return p_pcie_nonposted_header_credit_vc1;
    }

    public void setP_pcie_nonposted_header_credit_vc1(int p_pcie_nonposted_header_credit_vc1) {
        Object temp = this.p_pcie_nonposted_header_credit_vc1;
        this.p_pcie_nonposted_header_credit_vc1 = p_pcie_nonposted_header_credit_vc1;
    }

    @Override
    public int getP_pcie_nonposted_data_credit_vc1() {
        return p_pcie_nonposted_data_credit_vc1;
    }

    public void setP_pcie_nonposted_data_credit_vc1(int p_pcie_nonposted_data_credit_vc1) {
        Object temp = this.p_pcie_nonposted_data_credit_vc1;
        this.p_pcie_nonposted_data_credit_vc1 = p_pcie_nonposted_data_credit_vc1;
    }

    @Override
    public int getP_pcie_completion_header_credit_vc1() {
        return p_pcie_completion_header_credit_vc1;
    }

    public void setP_pcie_completion_header_credit_vc1(int p_pcie_completion_header_credit_vc1) {
        Object temp = this.p_pcie_completion_header_credit_vc1;
        this.p_pcie_completion_header_credit_vc1 = p_pcie_completion_header_credit_vc1;
    }

    @Override
    public int getP_pcie_completion_data_credit_vc1() {
        return p_pcie_completion_data_credit_vc1;
    }

    public void setP_pcie_completion_data_credit_vc1(int p_pcie_completion_data_credit_vc1) {
        Object temp = this.p_pcie_completion_data_credit_vc1;
        this.p_pcie_completion_data_credit_vc1 = p_pcie_completion_data_credit_vc1;
    }

    @Override
    public int getP_pcie_total_header_credit_vc1() {
        return p_pcie_total_header_credit_vc1;
    }

    public void setP_pcie_total_header_credit_vc1(int p_pcie_total_header_credit_vc1) {
        Object temp = this.p_pcie_total_header_credit_vc1;
        this.p_pcie_total_header_credit_vc1 = p_pcie_total_header_credit_vc1;
    }

    @Override
    public int getP_pcie_posted_header_used_space_vc1() {
        return p_pcie_posted_header_used_space_vc1;
    }

    public void setP_pcie_posted_header_used_space_vc1(int p_pcie_posted_header_used_space_vc1) {
        Object temp = this.p_pcie_posted_header_used_space_vc1;
        this.p_pcie_posted_header_used_space_vc1 = p_pcie_posted_header_used_space_vc1;
    }

    @Override
    public int getP_pcie_nonposted_header_used_space_vc1() {
        return p_pcie_nonposted_header_used_space_vc1;
    }

    public void setP_pcie_nonposted_header_used_space_vc1(int p_pcie_nonposted_header_used_space_vc1) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc1;
        this.p_pcie_nonposted_header_used_space_vc1 = p_pcie_nonposted_header_used_space_vc1;
    }

    @Override
    public int getP_pcie_nonposted_data_used_space_vc1() {
        return p_pcie_nonposted_data_used_space_vc1;
    }

    public void setP_pcie_nonposted_data_used_space_vc1(int p_pcie_nonposted_data_used_space_vc1) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc1;
        this.p_pcie_nonposted_data_used_space_vc1 = p_pcie_nonposted_data_used_space_vc1;
    }

    @Override
    public int getP_pcie_completion_header_used_space_vc1() {
        return p_pcie_completion_header_used_space_vc1;
    }

    public void setP_pcie_completion_header_used_space_vc1(int p_pcie_completion_header_used_space_vc1) {
        Object temp = this.p_pcie_completion_header_used_space_vc1;
        this.p_pcie_completion_header_used_space_vc1 = p_pcie_completion_header_used_space_vc1;
    }

    public int getP_pcie_completion_data_used_space_vc1() {
        return p_pcie_completion_data_used_space_vc1;
    }

    public void setP_pcie_completion_data_used_space_vc1(int p_pcie_completion_data_used_space_vc1) {
        Object temp = this.p_pcie_completion_data_used_space_vc1;
        this.p_pcie_completion_data_used_space_vc1 = p_pcie_completion_data_used_space_vc1;
    }

    @Override
    public int getP_pcie_rx_buffer_size_vc1() {
        return p_pcie_rx_buffer_size_vc1;
    }

    public void setP_pcie_rx_buffer_size_vc1(int p_pcie_rx_buffer_size_vc1) {
        Object temp = this.p_pcie_rx_buffer_size_vc1;
        this.p_pcie_rx_buffer_size_vc1 = p_pcie_rx_buffer_size_vc1;
    }

    @Override
    public String getP_pcie_rx_buffer_size_string_vc1() {
        return p_pcie_rx_buffer_size_string_vc1;
    }

    public void setP_pcie_rx_buffer_size_string_vc1(String p_pcie_rx_buffer_size_string_vc1) {
        Object temp = this.p_pcie_rx_buffer_size_string_vc1;
        this.p_pcie_rx_buffer_size_string_vc1 = p_pcie_rx_buffer_size_string_vc1;
    }

    @Override
    public int getP_pcie_posted_data_used_space_vc1() {
        return p_pcie_posted_data_used_space_vc1;
    }

    public void setP_pcie_posted_data_used_space_vc1(int p_pcie_posted_data_used_space_vc1) {
        Object temp = this.p_pcie_posted_data_used_space_vc1;
        this.p_pcie_posted_data_used_space_vc1 = p_pcie_posted_data_used_space_vc1;
    }

    @Override
    public int getP_pcie_posted_header_credit_vc2() {
        return p_pcie_posted_header_credit_vc2;
    }

    public void setP_pcie_posted_header_credit_vc2(int p_pcie_posted_header_credit_vc2) {
        Object temp = this.p_pcie_posted_header_credit_vc2;
        this.p_pcie_posted_header_credit_vc2 = p_pcie_posted_header_credit_vc2;
    }

    @Override
    public int getP_pcie_posted_data_credit_vc2() {
        return p_pcie_posted_data_credit_vc2;
    }

    public void setP_pcie_posted_data_credit_vc2(int p_pcie_posted_data_credit_vc2) {
        Object temp = this.p_pcie_posted_data_credit_vc2;
        this.p_pcie_posted_data_credit_vc2 = p_pcie_posted_data_credit_vc2;
    }

    @Override
    public int getP_pcie_nonposted_header_credit_vc2() {
        return p_pcie_nonposted_header_credit_vc2;
    }

    public void setP_pcie_nonposted_header_credit_vc2(int p_pcie_nonposted_header_credit_vc2) {
        Object temp = this.p_pcie_nonposted_header_credit_vc2;
        this.p_pcie_nonposted_header_credit_vc2 = p_pcie_nonposted_header_credit_vc2;
    }

    @Override
    public int getP_pcie_nonposted_data_credit_vc2() {
        return p_pcie_nonposted_data_credit_vc2;
    }

    public void setP_pcie_nonposted_data_credit_vc2(int p_pcie_nonposted_data_credit_vc2) {
        Object temp = this.p_pcie_nonposted_data_credit_vc2;
        this.p_pcie_nonposted_data_credit_vc2 = p_pcie_nonposted_data_credit_vc2;
    }

    @Override
    public int getP_pcie_completion_header_credit_vc2() {
        return p_pcie_completion_header_credit_vc2;
    }

    public void setP_pcie_completion_header_credit_vc2(int p_pcie_completion_header_credit_vc2) {
        Object temp = this.p_pcie_completion_header_credit_vc2;
        this.p_pcie_completion_header_credit_vc2 = p_pcie_completion_header_credit_vc2;
    }

    @Override
    public int getP_pcie_completion_data_credit_vc2() {
        return p_pcie_completion_data_credit_vc2;
    }

    public void setP_pcie_completion_data_credit_vc2(int p_pcie_completion_data_credit_vc2) {
        Object temp = this.p_pcie_completion_data_credit_vc2;
        this.p_pcie_completion_data_credit_vc2 = p_pcie_completion_data_credit_vc2;
    }

    @Override
    public int getP_pcie_total_header_credit_vc2() {
        return p_pcie_total_header_credit_vc2;
    }

    public void setP_pcie_total_header_credit_vc2(int p_pcie_total_header_credit_vc2) {
        Object temp = this.p_pcie_total_header_credit_vc2;
        this.p_pcie_total_header_credit_vc2 = p_pcie_total_header_credit_vc2;
    }

    @Override
    public int getP_pcie_posted_header_used_space_vc2() {
        return p_pcie_posted_header_used_space_vc2;
    }

    public void setP_pcie_posted_header_used_space_vc2(int p_pcie_posted_header_used_space_vc2) {
        Object temp = this.p_pcie_posted_header_used_space_vc2;
        this.p_pcie_posted_header_used_space_vc2 = p_pcie_posted_header_used_space_vc2;
    }

    @Override
    public int getP_pcie_nonposted_header_used_space_vc2() {
        return p_pcie_nonposted_header_used_space_vc2;
    }

    public void setP_pcie_nonposted_header_used_space_vc2(int p_pcie_nonposted_header_used_space_vc2) {
        Object temp = this.p_pcie_nonposted_header_used_space_vc2;
        this.p_pcie_nonposted_header_used_space_vc2 = p_pcie_nonposted_header_used_space_vc2;
    }

    @Override
    public int getP_pcie_nonposted_data_used_space_vc2() {
        return p_pcie_nonposted_data_used_space_vc2;
    }

    public void setP_pcie_nonposted_data_used_space_vc2(int p_pcie_nonposted_data_used_space_vc2) {
        Object temp = this.p_pcie_nonposted_data_used_space_vc2;
        this.p_pcie_nonposted_data_used_space_vc2 = p_pcie_nonposted_data_used_space_vc2;
    }

    @Override
    public int getP_pcie_completion_header_used_space_vc2() {
        return p_pcie_completion_header_used_space_vc2;
    }

    public void setP_pcie_completion_header_used_space_vc2(int p_pcie_completion_header_used_space_vc2) {
        Object temp = this.p_pcie_completion_header_used_space_vc2;
        this.p_pcie_completion_header_used_space_vc2 = p_pcie_completion_header_used_space_vc2;
    }

    public int getP_pcie_completion_data_used_space_vc2() {
        return p_pcie_completion_data_used_space_vc2;
    }


}
