// Browser check of the navigator's folder actions (run by navigator-check.sh with playwright-core
// and /usr/bin/chromium): the signed-in user's roots show, and New Folder, Rename and Delete in
// the public folder change the folders on disk. Arguments: the entry point URL and the webapp
// home folder (TORRIMEX_WEBAPP_HOME) of the host, which holds navigator/Reports.
const { chromium } = require('playwright-core');
const fs = require('fs');

const [url, home] = process.argv.slice(2);
const reports = home + '/navigator/Reports';
const check = (ok, what) => { if (!ok) throw new Error('failed: ' + what); console.log('ok: ' + what); };

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium', args: ['--no-sandbox', '--disable-gpu'] });
  try {
    const page = await browser.newPage({ viewport: { width: 1280, height: 800 } });
    const item = (t) => page.locator('div[data-cell-index]').filter({ hasText: new RegExp('^' + t + '$') }).first();
    const menu = async (t, label) => {
      await item(t).click();
      await item(t).click({ button: 'right' });
      await page.getByText(label, { exact: true }).filter({ visible: true }).first().click();
    };
    const finish = async (value) => {
      const field = page.locator('input[type=text]').filter({ visible: true }).last();
      await field.waitFor();
      await field.fill(value);
      await field.press('Tab');
      await page.waitForTimeout(500);
      await page.getByText('Finish', { exact: true }).filter({ visible: true }).first().click();
    };
    // Waits up to 10 s for a condition on disk.
    const disk = async (cond) => {
      for (let i = 0; i < 50 && !cond(); i++) await page.waitForTimeout(200);
      return cond();
    };
    const tree = async () => (await page.locator('div[data-cell-index]').allInnerTexts()).filter(t => t);

    await page.goto(url);
    await item('Public Session Reports').waitFor();
    const roots = await tree();
    check(['Public Session Reports', 'Deployments', 'Runtimes'].every(r => roots.includes(r)), 'roots ' + roots.join(', '));

    await item('Public Session Reports').dblclick();
    await item('Reports').waitFor();
    await menu('Reports', 'New Folder');
    await finish('Made');
    check(await disk(() => fs.existsSync(reports + '/Made')), 'New Folder made ' + reports + '/Made');

    await item('Reports').dblclick();
    await item('Made').waitFor();
    await menu('Made', 'Rename');
    await finish('Renamed');
    check(await disk(() => !fs.existsSync(reports + '/Made') && fs.existsSync(reports + '/Renamed')), 'Rename moved Made to Renamed');

    await item('Renamed').waitFor();
    await menu('Renamed', 'Delete');
    await page.getByText('OK', { exact: true }).filter({ visible: true }).first().click();
    check(await disk(() => !fs.existsSync(reports + '/Renamed')), 'Delete removed Renamed');
    check(!(await tree()).includes('Renamed'), 'the tree no longer shows Renamed');
  } finally {
    await browser.close();
  }
})().catch(e => { console.error(e.message); process.exit(1); });
