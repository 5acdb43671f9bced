// Browser check of session monitoring, run by monitoring-check.sh with playwright-core
// and /usr/bin/chromium against a host whose webapp home holds navigator/Reports/sessions.criteria
// and whose engine ran the sample delivery three times and runs the delivery "long":
//   node monitoring-check.cjs <url>
// Opens the criteria in its editor and checks the listed sessions, the Information, Variables and
// Statistics views of a selected session, Stop, Restart and Delete, the dashboard and gantt pages, and in the
// session's editor the Statistics view of an action and the action's documentation. Screenshots
// go to $SHOTS. Exit code 0 when all holds.
const { chromium } = require('playwright-core');

const [url] = process.argv.slice(2);
let failed = 0;
const check = (what, ok) => { console.log((ok ? 'ok: ' : 'FAILED: ') + what); if (!ok) failed++; };

(async () => {
  const browser = await chromium.launch({ executablePath: '/usr/bin/chromium',
    args: ['--headless', '--no-sandbox', '--disable-gpu', '--disable-quic', '--no-first-run', '--disable-background-networking',
      '--disable-component-update', '--disable-sync'] });
  const page = await browser.newPage({ viewport: { width: 1400, height: 900 } });
  const shot = (name) => page.screenshot({ path: (process.env.SHOTS || '.') + '/monitoring-' + name + '.png' });
  const cells = (t) => page.locator('div[data-cell-index]').filter({ hasText: new RegExp('^' + t + '$') });
  const vis = (t) => page.getByText(t, { exact: true }).filter({ visible: true }).first();
  const body = () => page.locator('body').innerText();
  // Polls up to 30 s; each turn clicks the row named by select (a request lets the session list's
  // refresh reach the page) and evaluates cond.
  const until = async (cond, select) => {
    for (let i = 0; i < 30; i++) {
      if (select && (await cells(select).count())) await cells(select).first().click().catch(() => {});
      await page.waitForTimeout(1000);
      if (await cond()) return true;
    }
    return false;
  };
  // a view or menu shown just now takes its first click after a moment
  const tab = async (t) => { await vis(t).click(); await page.waitForTimeout(1500); };
  const menu = async (row, label) => {
    await row.click();
    await row.click({ button: 'right' });
    await page.waitForTimeout(1000);
    await vis(label).click();
    await page.waitForTimeout(1000);
    await vis('OK').click();
  };
  const frame = (name) => page.frames().find(f => f.url().includes(name));
  try {
    await page.goto(url);
    await cells('Public Session Reports').first().dblclick();
    await cells('Reports').first().waitFor();
    await cells('Reports').first().dblclick();
    await cells('sessions').first().waitFor();
    await cells('sessions').first().dblclick();
    check('the criteria lists the sessions of the engine (long and three sample)',
      await until(async () => (await cells('long').count()) === 1 && (await cells('sample').count()) === 3));
    await shot('sessions');

    await tab('Information');
    check('Information shows the running session long with its status',
      await until(async () => /^Session\nSession\nRUNNING\n/.test(await body()), 'long'));
    check('Information shows an ended sample session with its status',
      await until(async () => /^Session\nSession\nRUN\n/.test(await body()), 'sample'));
    await tab('Variables');
    await cells('long').first().click();
    check('Variables shows the session variables of the selected session',
      await until(async () => /CORE_DELIVERY_ID\s*SAMPLE_DLV/.test(await body()), 'sample'));
    await tab('Statistics');
    check('Statistics shows the statistic of the selected session',
      await until(async () => /\nFiles\n\d+\n/.test(await body()), 'sample'));
    await shot('views');

    await tab('Information');
    await menu(cells('long').first(), 'Stop');
    check('Stop kills the running session', await until(async () => /^Session\nSession\nKILLED\n/.test(await body()), 'long'));
    await menu(cells('long').first(), 'Restart');
    check('Restart runs the killed session again', await until(async () => /^Session\nSession\nRUNNING\n/.test(await body()), 'long'));
    await menu(cells('sample').last(), 'Delete');
    check('Delete removes a session from the log and the list', await until(async () => (await cells('sample').count()) === 2, 'long'));
    await shot('actions');

    await tab('Dashboard');
    let legend = [];
    await until(async () => {
      const f = frame('D3Report.html');
      legend = f ? await f.locator('#sessionStatus g.legend-item text').allTextContents() : [];
      return legend.includes('Running (1)') && legend.includes('Run (2)');
    });
    check('the dashboard draws the status of the same sessions (' + legend.join(', ') + ')',
      legend.includes('Running (1)') && legend.includes('Run (2)'));
    await shot('dashboard');
    await tab('Gantt');
    let bars = 0, rows = [];
    await until(async () => {
      const f = frame('D3Gantt.html');
      bars = f ? await f.locator('#gantt rect.bar').count() : 0;
      rows = f ? await f.locator('#gantt .y-labels text').allTextContents() : [];
      return bars === 3;
    });
    check('the gantt draws a bar per session (' + bars + ' bars, rows ' + rows.join(',') + ')',
      bars === 3 && rows.includes('sample') && rows.includes('long'));
    await shot('gantt');

    await tab('Sessions');
    await tab('Statistics');
    await cells('sample').first().dblclick();
    const root = page.locator('div[data-cell-index="0"]').filter({ hasText: /^sample$/ }).last();
    await root.waitFor();
    await root.click();
    await page.keyboard.press('ArrowRight');
    const process = page.locator('div[data-cell-index="0"]').filter({ hasText: /^sample$/ }).last();
    const action = page.locator('div[data-cell-index="0"]').filter({ hasText: /^copy$/ }).first();
    await until(async () => {
      if ((await action.count()) > 0) return true;
      await process.click();
      await page.keyboard.press('ArrowRight');
      return false;
    });
    check('the session editor lists the actions of the session', (await action.count()) > 0);
    await page.waitForTimeout(1000);
    await action.click();
    check('Statistics shows the statistic of the selected action', await until(async () => /\nFiles\n\d+\n/.test(await body())));
    await action.click({ button: 'right' });
    await vis('Open documentation').click();
    check('the documentation of an action opens in the browser editor',
      await until(async () => !!frame('docnotfound.html') || page.frames().some(f => f.url().includes('/doc'))));
    await shot('documentation');
    check('no error dialog came up', (await page.getByText('Problem Occurred', { exact: true }).count()) === 0);
  } catch (e) {
    console.error(e);
    failed++;
    await shot('error').catch(() => {});
  }
  await browser.close();
  process.exit(failed ? 1 : 0);
})();
