// Stand-in for the compiler engine's TTA machine model (ESocketRole) (not in the repo): the socket roles.
package com.torrazo.etc.tta.model;

public enum ESocketRole
{
    DATA, TRIGGER, ENABLE, STALL, STALLNEXT
}
