// An adder of two WIDTH-bit operands, built from two half adders; input for the cusp command
// lines of the README.
#include "alt_cusp.h"

SC_MODULE(half)
{
    sc_in<bool> x, y;
    sc_out<bool> s, c;

    SC_CTOR(half) { SC_METHOD(run); sensitive << x << y; }
    void run() { s = x.read() ^ y.read(); c = x.read() & y.read(); }
};

template <int WIDTH = 8>
SC_MODULE(adder)
{
    sc_in<bool> clk;
    sc_in<sc_uint<WIDTH> > a, b;
    sc_out<sc_uint<WIDTH> > sum;
    sc_out<bool> carry;
    half h0, h1;

    SC_CTOR(adder) : h0("h0"), h1("h1") { SC_THREAD(run); sensitive << clk.pos(); }
    void run() { for (;;) { sc_uint<WIDTH + 1> s = a.read() + b.read(); sum = s; carry = s[WIDTH]; wait(); } }
};
