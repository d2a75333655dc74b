package com.torrazo.etc.cusp.socket;

/**
 * A socket parameter as one connection point has it.
 */
class SocketParamInstance extends SocketParam {
  private final SocketConnectionPoint cp;

  SocketParamInstance(SocketParam desc, SocketConnectionPoint cp) {
    super(desc.getName(), desc.getType(), desc.getDefaultValue());
    this.cp = cp;
  }

  SocketConnectionPoint getConnectionPoint() {
    return cp;
  }
}
