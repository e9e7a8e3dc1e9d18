package net.melrobex.gestioncomercial.to;

public class PresentacionTO extends EntityBase {}
