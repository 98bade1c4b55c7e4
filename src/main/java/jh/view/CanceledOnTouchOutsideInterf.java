package jh.view;

/**
 * Single callback for a cancel caused by touching outside.
 */
public  interface  CanceledOnTouchOutsideInterf{
    public void CanceledListener();
}
